/*
 * Hashes a string with SHA-1. BigInteger with signum 1 treats the digest as unsigned, and %040x
 * restores any leading zero digits, so the result is always exactly 40 characters long.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

	/**
	 * The SHA-1 of the text's UTF-8 bytes as 40 hex digits, usable as a file name.
	 */
	public static String hash(final String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		return String.format("%040x", new BigInteger(1, digest));
	}
}
