/*
 * Builds, signs and sends the SDK's login, payment and token requests. authSimpleLogin and
 * authSimplePay each fill a parameter map, sign it with MD5 over the sorted key=value pairs plus
 * the app key, post it and return the raw response text. authToken signs a differently shaped
 * string, sends it to "/user/getToken" through a callback and reports each outcome to
 * SJSDK.onAuthResult as a UToken. The static isSup flag starts true, either simple call sets it
 * false, and authToken reads it when filling appid and the signature.
 */
package com.mirorix.sj.verify;

import com.alibaba.fastjson.JSON;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.EncryptUtils;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.utils.SJHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SJVerify {
	private static boolean isSup = true;
	/**
	 * Returns the body of the login post, or "" if anything before or during the post throws,
	 * since the exception is caught and authResult keeps its initial value.
	 */
	public static String authSimpleLogin(String username,String password){
		
		String authResult = "";
		isSup = false;
		
		try {
			Map<String,String> params = new HashMap<String,String>();
			params.put("appid", SJSDK.getInstance().getAppID()+"");
			params.put("username", username);
			params.put("password", password);
			
			params.put("ptype", SJSDK.getInstance().getPChannel());
			params.put("userip", SJSDK.getInstance().getNetIP());
            
			// Keys are sorted in String order and joined as key=value with '#', e.g.
			// appid=7#password=p#ptype=c#userip=i#username=u, before the app key is appended.
			StringBuilder sb = new StringBuilder();
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) 
            {
                String key = keys.get(i);
                // A null value such as a missing channel or IP still adds "key=" to the signed
                // string rather than dropping the key.
                String value = (params.get(key) == null ? ""
                        : params.get(key));
                sb.append(key).append("=").append(value).append("#");
            }
			// Drops the trailing '#'; the map always holds five entries here, so the builder is
			// never empty.
			String s = sb.substring(0, sb.length() - 1);
			String signData = s + SJSDK.getInstance().getAppKey();
			
			Log.i("SJSDK", "SJlogin signparam keys=" + keys);
			
			// The sign is the lowercase MD5 of the UTF-8 bytes and is put into the map only after
			// signing, so it is not part of its own input.
			String sign = EncryptUtils.md5(signData.getBytes("UTF-8")).toLowerCase();
            params.put("sign", sign);
            
            authResult = SJHttpUtils.httpPost(SJSDK.getInstance().getSimpleLoginURL(), params);
            Log.i("SJSDK", "authResult="+authResult);
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authResult;
	}
	
	public static String authSimplePay(String order_id,String money){
		String authResult = "";
		isSup = false;
		Random random = new Random();
		try {
			
			Map<String,String> params = new HashMap<String,String>();
			params.put("appid", SJSDK.getInstance().getAppID()+"");
			params.put("order_id", order_id);
			// A fresh random int, possibly negative (e.g. -12345), is sent as thirdorderid and is
			// covered by the signature like the other fields.
			params.put("thirdorderid", random.nextInt()+"");
			params.put("ptype", SJSDK.getInstance().getPChannel());
			params.put("money", money);
			
			StringBuilder sb = new StringBuilder();
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) 
            {
                String key = keys.get(i);
                String value = (params.get(key) == null ? ""
                        : params.get(key));
                sb.append(key).append("=").append(value).append("#");
            }
			// Same '#'-joined, key-sorted scheme as login, e.g.
			// appid=7#money=6#order_id=o#ptype=c#thirdorderid=-12345 followed by the app key.
			String s = sb.substring(0, sb.length() - 1);
			String signData = s + SJSDK.getInstance().getAppKey();
			
			Log.i("SJSDK", "SJlogin signparam=" + s);
			
			String sign = EncryptUtils.md5(signData.getBytes("UTF-8")).toLowerCase();
            params.put("sign", sign);
            Log.d("SJSDK", "params:"+params.toString());
            
            authResult = SJHttpUtils.httpPost(SJSDK.getInstance().getSimplePayURL(), params);
            Log.i("SJSDK", "authResult="+authResult);
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return authResult;
	}
	
	public static void authToken(String result){
		// Shared by every failure path; only its extension is set, carrying the error text.
		final UToken token = new UToken();
		try {
			Map<String,String> params = new HashMap<String,String>();
			
			if (isSup) {
				params.put("appid", SJSDK.getInstance().getAppID()+"");
			}else {
				params.put("appid", SJSDK.getInstance().getAppID()+"");
			}
			
			params.put("pchannel", SJSDK.getInstance().getPChannel());
			params.put("extension", result);
			params.put("ip", SJSDK.getInstance().getNetIP());
			params.put("version", SJSDK.getInstance().getVersion());
			
			StringBuilder sb = new StringBuilder();
			if (isSup) {
				// Unlike the simple calls this string is neither sorted nor separated, e.g.
				// pchannel=cextension=r7key for channel c, result r, app ID 7 and app key key.
				sb.append("pchannel=").append(SJSDK.getInstance().getPChannel())
				.append("extension=").append(result)
				.append(SJSDK.getInstance().getAppID())
				.append(SJSDK.getInstance().getAppKey());
			}else {
				sb.append("pchannel=").append(SJSDK.getInstance().getPChannel())
				.append("extension=").append(result)
				.append(SJSDK.getInstance().getAppID())
				.append(SJSDK.getInstance().getAppKey());
			}
			
            String sign = EncryptUtils.md5(sb.toString().getBytes("UTF-8")).toLowerCase();
            params.put("sign", sign);
            
            // Runs after the sign is set, so the signature covers only the fields built above.
            SDKTools.insertVariableToMap(SJSDK.getInstance().getSJBaseInfo(), params);
            KTCSNetWorkManager.getnet().sendRequests("/user/getToken", params, new KTCSNetResponse() {
				
				@Override
				public void onNetResponseErr(String errMsg) {
					token.setExtension("Verify fail,the error msg is :"+errMsg);
					Log.d("SJSDK", "auth failed. the error is "+errMsg);
					SJSDK.getInstance().onAuthResult(token);
				}
				
				@Override
				public void onNetResponse(KTBaseResponseModel baseResponseModel) {
					String data = baseResponseModel.getData();
					// State 1 means success: data is parsed into a new UToken marked successful;
					// any other state reports the shared failure token with the state in its
					// message.
					if (baseResponseModel.getState() == 1) {
						UToken uToken = JSON.parseObject(data, UToken.class);
						
							Log.i("SJSDK", "data==============" + data);
							uToken.setSuc(true);
							Log.d("SJSDK", " The Token  is "+uToken.toString());
							SJSDK.getInstance().onAuthResult(uToken);
					}else {
						token.setExtension("Verify fail,the state is "+baseResponseModel.getState());
						Log.d("SJSDK", "auth failed. the state is "+baseResponseModel.getState());
						SJSDK.getInstance().onAuthResult(token);
					}
				}
			});
		
		} catch (Exception e) {
			// A failure before or while sending is reported through the same onAuthResult path as
			// a network or state failure.
			token.setExtension("Verify fail,the Exception msg is :"+e);
			SJSDK.getInstance().onAuthResult(token);
			e.printStackTrace();
		}
		
	}
}
