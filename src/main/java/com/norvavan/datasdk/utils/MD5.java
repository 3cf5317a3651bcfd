/*
 * Hashes bytes with MD5 and formats each digest byte as two hex digits; any failure returns an
 * empty string.
 */
package com.norvavan.datasdk.utils;

import java.security.MessageDigest;

public class MD5 {
	/** 32位小写十六进制MD5 */
	public static String hexdigest(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// Masking with 0xff makes negative bytes print as 80 to ff instead of a
				// sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
