/*
 * Hashes the string's UTF-8 bytes with MD5 and writes each byte as two lower-case hex digits; any
 * failure prints its stack trace and returns an empty string rather than throwing.
 */
package com.cloud.classroom.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex characters.
 */
public class MD5Util {

	public static String getMD5Code(String source) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff keeps the digits for one byte: byte -1 gives "ff", and byte 10
				// gives "a", which the next step pads to "0a" so the result is always 32
				// characters.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
