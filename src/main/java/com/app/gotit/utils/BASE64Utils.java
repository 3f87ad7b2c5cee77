/*
 * Decodes Base64 with Android's Base64 in its DEFAULT mode, either into a UTF-8 string or into a
 * file on disk. The two static methods share no state.
 */
package com.app.gotit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import android.util.Base64;

/**
 * Decodes the Base64 texts the server sends (user data and images).
 */
public class BASE64Utils {

	/**
	 * Decodes standard Base64 into the UTF-8 text it holds.
	 */
	public static String decryptBASE64(String base64) {
		// Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
		// here. Bytes that are not valid UTF-8 become replacement characters in the string.
		return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/**
	 * Decodes base64 and writes the bytes to dirPath + fileName, creating dirPath if needed.
	 * Returns false when decoding or writing fails.
	 */
	public static boolean base64StrToFile(String base64, String dirPath, String fileName) {
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				out.write(bytes);
			} finally {
				// Closing in finally releases the file even when write throws; that exception then
				// reaches the outer catch, so the method returns false.
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
