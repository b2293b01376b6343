/*
 * Carries the outcome of a token check as five fields with a getter and setter each: a success
 * flag, a numeric user id, a user id string, the token and extension text; toString lists all
 * five, and the test listener records that text with each auth result.
 */
package com.mirorix.sj.verify;

/**
 * Result of the token check (/user/getToken). FastJson fills it from the answer's data.
 */
public class UToken {
	/**
	 * Fields left unset keep Java defaults: false, 0 or null.
	 */
	private boolean suc;
	private int userID;
	private String sdkUserID;
	private String token;
	private String extension;

	public boolean isSuc() {
		return suc;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public void setSdkUserID(String sdkUserID) {
		this.sdkUserID = sdkUserID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public String toString() {
		return "UToken{suc=" + suc + ", userID=" + userID + ", sdkUserID=" + sdkUserID + ", token=" + token
				+ ", extension=" + extension + "}";
	}
}
