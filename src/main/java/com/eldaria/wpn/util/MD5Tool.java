/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.eldaria.wpn.util;

import java.security.MessageDigest;

public class MD5Tool {

	/**
	 * 小写十六进制的 MD5 摘要
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The b & 0xff mask and %02x pad each byte to two digits, for example 0x0a gives
				// "0a". A 16-byte digest therefore always yields 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null str also ends here, wrapped as a RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
