/*
 * Hashes a string's UTF-8 bytes with MessageDigest MD5 and renders the 16-byte digest as hex text.
 */
package cn.branoren.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private MD5() {
	}

	/** 字符串(UTF-8)的 MD5，32 位小写十六进制 */
	public static String encode(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder(32);
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as "ff"; %02x pads to
				// two digits, so 10 becomes "0a".
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has to provide MD5, so this wraps a checked exception that is
			// not expected.
			throw new RuntimeException(e);
		}
	}
}
