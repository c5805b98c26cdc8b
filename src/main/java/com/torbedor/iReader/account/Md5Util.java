package com.torbedor.iReader.account;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Md5Util {

	/**
	 * MD5 digest of the input as a lowercase hex string.
	 * 
	 * @param input
	 *            the input
	 * @return the string
	 */
	public static String md5Hex(byte[] input) {
		// Returns null for null input, and an empty string if MD5 is unavailable.
		if (input == null) {
			return null;
		} else {
			String result = "";
			MessageDigest md5 = null;
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				return result;
			}
			md5.update(input);
			byte[] buffer = md5.digest();
			StringBuffer hexStr = new StringBuffer();
			for (int i = 0; i < buffer.length; i++) {
				// %02x keeps leading zeros and treats the byte as unsigned, so the result is
				// always 32 lowercase hex characters. For example, byte 0x0a becomes "0a".
				hexStr.append(String.format("%02x", buffer[i]));
			}
			result = hexStr.toString();
			return result;
		}
	}
}
