/*
 * Callback contract that receives either a parsed server response model or an error message
 * string.
 */
package com.mirorix.sj.RetrofitManager;

public interface KTCSNetResponse
{
	public abstract void onNetResponse(KTBaseResponseModel rspinfo);
	public abstract void onNetResponseErr(String err);
}
