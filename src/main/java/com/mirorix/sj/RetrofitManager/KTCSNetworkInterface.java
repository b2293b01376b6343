/*
 * Single-method contract for sending a request path with string form fields to a response
 * listener.
 */
package com.mirorix.sj.RetrofitManager;

import java.util.Map;

public interface KTCSNetworkInterface
{
	
	public abstract int sendRequests(String path, Map<String, String>jsonData, KTCSNetResponse res);
}
