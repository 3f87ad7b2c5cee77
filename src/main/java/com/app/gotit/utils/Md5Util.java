/*
 * Hashes a string with MD5 from MessageDigest and writes the 16-byte digest as hex, two digits per
 * byte.
 */
package com.app.gotit.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, used for the stored password and the device-based user id.
 */
public class Md5Util {

	/**
	 * Returns the 32-digit lower-case hex MD5 of the UTF-8 bytes of text. A null text is hashed
	 * as "null".
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes the byte unsigned, so -1 prints as ff rather than a
				// sign-extended value; %02x pads 10 to 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has MD5.
			throw new IllegalStateException(e);
		}
	}
}
