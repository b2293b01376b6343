package com.mirorix.sj.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * SHA1WithRSA signing with a Base64 PKCS#8 private key.
 */
public class RSASignature {

	private static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/**
	 * Signs content's bytes in charset; returns the signature as Base64 (no line breaks), or null
	 * when the key is null or signing fails.
	 */
	public static String sign(String content, String privateKey, String charset) {
		try {
			// A null or bad key, a null content or an unknown charset each throw inside this try,
			// so sign returns null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(key);
			signature.update(content.getBytes(charset));
			// NO_WRAP keeps the signature on one line.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
