/*
 * Encrypts text for the server. The UTF-8 bytes go through AES with a fixed key, and each cipher
 * byte becomes two uppercase hex digits.
 */
package com.solrotor.fc.login;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the shared KEY; the server decrypts the hex text with the same key.
 */
public class ByteCodec {
	public static final String KEY = "SolrotorFpcyKey1";

	/**
	 * Static, so one initKey call serves every ByteCodec instance.
	 */
	private static SecretKeySpec keySpec;

	public void initKey() {
		keySpec = new SecretKeySpec(KEY.getBytes(Charset.forName("US-ASCII")), "AES");
	}

	/**
	 * Needs initKey first. Returns the cipher text as uppercase hex.
	 */
	public String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			byte[] bytes = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			// PKCS5 pads to whole 16-byte blocks, so a 5-byte text gives 16 cipher bytes and 32
			// hex characters.
			for (byte b : bytes) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
