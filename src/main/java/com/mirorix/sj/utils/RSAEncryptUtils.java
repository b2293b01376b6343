/*
 * A lazily created singleton wrapping one RSAEncrypt, so keys loaded by any caller are used by
 * every later call. Keys come from an asset file or a string. Once a key is loaded, encrypt turns
 * UTF-8 text into RSA bytes and returns their Base64 with no line breaks, and decrypt reverses
 * those steps. Failures are printed, not thrown: encryption then returns null, and decryption
 * returns an empty string when the RSA step yields nothing. A key must be loaded before the
 * matching encrypt or decrypt call.
 */
package com.mirorix.sj.utils;

import android.app.Activity;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class RSAEncryptUtils {

	private RSAEncrypt rsaEncrypt = new RSAEncrypt();

	private RSAEncryptUtils() {
		
	}
	
    private static RSAEncryptUtils instance = null;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized RSAEncryptUtils getInstance() { 
	    if (instance==null) {   
	        instance = new RSAEncryptUtils();   
	    }  
	    return instance; 
    } 

	/**
	 * 加载公钥
	 */
	public void loadPublicKey(Activity act, String pemName) {
		InputStream in;
		try {
			in = act.getResources().getAssets().open(pemName);
			if(in != null){
				try {
					rsaEncrypt.loadPublicKey(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	public void loadPublicKey(String publicKeyStr) {
		try {
			rsaEncrypt.loadPublicKey(publicKeyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载私钥
	 */
	public void loadPrivateKey(Activity act, String pemName) {
		InputStream in;
		try {
			in = act.getResources().getAssets().open(pemName);
			if(in != null){
				try {
					rsaEncrypt.loadPrivateKey(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	public void loadPrivateKey(String privateKeyStr) {
		try {
			rsaEncrypt.loadPrivateKey(privateKeyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 公钥加密
	 */
	public String encryptWithPublicKey(String str) {
		byte[] rsaResult = null;
		try {
			// If encryption throws, null is returned.
			rsaResult = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String resultStr = null;
		try {
			// The RSA output is raw bytes, so the text is their Base64.
			resultStr = new String(Base64.encode(rsaResult, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resultStr;
	}
	
	/***
	 * 私钥加密
	 */
	public String encryptWithPrivateKey(String str) {
		// Same path as encryptWithPublicKey but with the private key; text made here is read back
		// by decryptWithPublicKey.
		byte[] rsaResult = null;
		try {
			rsaResult = rsaEncrypt.encrypt(rsaEncrypt.getPrivateKey(), str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String resultStr = null;
		try {
			resultStr = new String(Base64.encode(rsaResult, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resultStr;
	}
	
	/**
	 * 公钥解密
	 */
	public String decryptWithPublicKey(String str) {
		// A null str throws NullPointerException, which the catch below does not cover, so it
		// reaches the caller.
		byte[] deBase64Bytes = null;
		try {
			// The input string is the Base64 of the RSA bytes.
			deBase64Bytes = Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		// 解密
		byte[] deRSABytes = null;
		try {
			deRSABytes = rsaEncrypt.decrypt(rsaEncrypt.getPublicKey(), deBase64Bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result from the RSA step is returned as an empty string.
		if(deRSABytes != null){
			String deRsaStr = null;
			try {
				deRsaStr = new String(deRSABytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return deRsaStr;
		}else{
			return "";
		}
	}
	
	/**
	 * 私钥解密
	 */
	public String decryptWithPrivateKey(String str) {
		// Mirror of decryptWithPublicKey using the private key; it reads text produced by
		// encryptWithPublicKey.
		byte[] deBase64Bytes = null;
		try {
			deBase64Bytes = Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		// 解密
		byte[] deRSABytes = null;
		try {
			deRSABytes = rsaEncrypt.decrypt(rsaEncrypt.getPrivateKey(), deBase64Bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(deRSABytes != null){
			String deRsaStr = null;
			try {
				deRsaStr = new String(deRSABytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return deRsaStr;
		}else{
			return "";
		}
	}
}
