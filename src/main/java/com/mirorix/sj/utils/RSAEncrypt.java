package com.mirorix.sj.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Holds an RSA key pair loaded from PEM text or Base64 and encrypts/decrypts with either key.
 */
public class RSAEncrypt {

	/**
	 * PKCS#1 padding caps plaintext at the key length minus 11 bytes. A 2048-bit key takes at most
	 * 245 bytes, and doFinal throws on more.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private RSAPublicKey publicKey;

	private RSAPrivateKey privateKey;

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}

	public RSAPrivateKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * Loads the public key from PEM text (X.509).
	 */
	public void loadPublicKey(InputStream in) throws Exception {
		// Empty PEM text gives an empty body, and building the key from it throws.
		loadPublicKey(readPemBody(in));
	}

	/**
	 * Loads the public key from Base64 X.509 data.
	 */
	public void loadPublicKey(String publicKeyStr) throws Exception {
		byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Bad Base64 or a body that is not X.509 throws. The previous key is kept then, since the
		// field is set only on success.
		publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
	}

	/**
	 * Loads the private key from PEM text (PKCS#8).
	 */
	public void loadPrivateKey(InputStream in) throws Exception {
		loadPrivateKey(readPemBody(in));
	}

	/**
	 * Loads the private key from Base64 PKCS#8 data.
	 */
	public void loadPrivateKey(String privateKeyStr) throws Exception {
		byte[] keyBytes = Base64.decode(privateKeyStr, Base64.DEFAULT);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Only PKCS#8 is read, so the body of a "BEGIN RSA PRIVATE KEY" (PKCS#1) PEM fails here.
		// As with the public key, the old key stays on failure.
		privateKey = (RSAPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
	}

	/**
	 * Encrypts plainData with key (public or private).
	 */
	public byte[] encrypt(Key key, byte[] plainData) throws Exception {
		// A new Cipher is made for each call, so this object holds no cipher state between calls.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(plainData);
	}

	/**
	 * Decrypts cipherData with key (public or private).
	 */
	public byte[] decrypt(Key key, byte[] cipherData) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(cipherData);
	}

	/**
	 * Reads PEM text, dropping the "-----" header and footer lines and joining the rest.
	 */
	private static String readPemBody(InputStream in) throws Exception {
		// Reads in to its end and does not close it.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			// Only lines starting with "-----" are dropped. The rest are trimmed and joined
			// without line breaks.
			if (line.startsWith("-----")) {
				continue;
			}
			sb.append(line);
		}
		return sb.toString();
	}
}
