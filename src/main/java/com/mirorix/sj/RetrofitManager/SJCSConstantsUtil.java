/*
 * Relative endpoint paths for SDK server requests, covering init, update check, token retrieval
 * and order ID creation.
 */
package com.mirorix.sj.RetrofitManager;

public class SJCSConstantsUtil {
	public static final String URL_INIT = "/v1_0/app/gameinit";
	public static final String URL_CHECK_UPDATE = "/v1_0/sdkversion/check";
	public static final String URL_GET_TOKKEN = "/user/getToken";

	public static final String URL_GET_ORDER = "/pay/getOrderId";
}
