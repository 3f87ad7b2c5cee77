/*
 * Builds numeric ids from the clock followed by random decimal digits, all drawn from one shared
 * Random.
 */
package com.app.gotit.utils;

import java.util.Random;

/**
 * Makes the String ids of new things and notes.
 */
public class RandomUtils {

	private static final Random RANDOM = new Random();

	/**
	 * Returns the current time in milliseconds followed by randomDigits random digits, so the id
	 * holds digits only (ThingManager puts an id into SQL without quotes).
	 */
	public static String randomEntityId(int randomDigits) {
		// Example: a 13-digit clock value with randomDigits 3 gives a 16-digit id. Zero or a
		// negative count gives the clock value alone.
		StringBuilder id = new StringBuilder(String.valueOf(System.currentTimeMillis()));
		for (int i = 0; i < randomDigits; i++) {
			id.append(RANDOM.nextInt(10));
		}
		return id.toString();
	}
}
