/*
 * Gives six-digit codes from a SecureRandom; %06d pads, so 42 becomes 000042.
 */
package com.abf.util;

import java.security.SecureRandom;

public class RandomCode {
	private static final SecureRandom random = new SecureRandom();

	/** A random six-digit numeric code. */
	public static String getSecurityCode() {
		return String.format("%06d", random.nextInt(1000000));
	}
}
