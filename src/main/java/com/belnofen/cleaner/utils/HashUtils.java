/*
 * Hashes a string's bytes with a MessageDigest and renders the digest as text with two characters
 * per byte, each looked up by nibble in the hexDigits table.
 */
package com.belnofen.cleaner.utils;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
	private static final String hexDigits = CleanerStringDecoder.decode("");

	/**
	 * Appends the digits for the high and low nibble of a byte.
	 */
	private static void appendHexByte(StringBuffer r, byte b) {
		// The shift picks the high nibble and the mask drops any sign extension, so each index
		// stays within 0 to 15. For byte 0xA7, (b >> 4) & 0xf gives 10 and b & 0xf gives 7.
		r.append(hexDigits.charAt((b >> 4) & 0xf));
		r.append(hexDigits.charAt(b & 0xf));
	}

	/**
	 * 字节数组转字符串
	 * 
	 */
	public static String toHex(byte[] bytes) {
		if (bytes == null)
			return "";
		StringBuffer r = new StringBuffer(2 * bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			appendHexByte(r, bytes[i]);
		}
		return r.toString();
	}

	public static String hashString(String input) {
		// Null and empty input both give null rather than a digest.
		if (input == null || "".equals(input)) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance(CleanerStringDecoder.decode(""));
			// getBytes() uses the platform default charset, so the same text can hash differently
			// where that charset differs.
			digest.update(input.getBytes());
			byte[] digestBytes = digest.digest();
			return toHex(digestBytes);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
