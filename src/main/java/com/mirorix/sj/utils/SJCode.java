package com.mirorix.sj.utils;

/**
 * 类功能： 常量类
 */
public class SJCode {

    //未检查到联网
    public static final int CODE_NO_NETWORK	= 0;
	
	//初始化成功
	public static final int CODE_INIT_SUCCESS = 1;
		
	//初始化失败
	public static final int CODE_INIT_FAIL = 2;
	
	//登录成功
	public static final int CODE_LOGIN_SUCCESS = 3;
	
	//登录失败
	public static final int CODE_LOGIN_FAIL	= 4;
	
	//登录取消
	public static final int CODE_LOGIN_CANCEL = 5;
	
	//获取token成功
	public static final int CODE_AUTH_TOKEN_SUCCESS = 6;
	
	//获取token失败
	public static final int CODE_AUTH_TOKEN_FAIL = 7;
	
	//切换登录成功
	public static final int CODE_SW_LOGIN_SUCCESS = 8;
	
	//切换登录失败
	public static final int CODE_SW_LOGIN_FAIL = 9;
	
	//登出成功
	public static final int CODE_LOGOUT_SUCCESS	= 10;
	
	//登出失败
	public static final int CODE_LOGOUT_FAIL = 11;

	//支付成功
	public static final int CODE_PAY_SUCCESS = 12;
	
	//支付失败
	public static final int CODE_PAY_FAIL = 13;
	
	//支付取消
	public static final int CODE_PAY_CANCEL	= 14;
	
	//支付结果未知
	public static final int CODE_PAY_UNKNOWN = 15;
	
	//正在支付
	public static final int CODE_PAYING = 16;
	
	//实名注册成功
	public static final int CODE_REAL_NAME_REG_SUC = 17;
	
	//分享成功
	public static final int CODE_SHARE_SUCCESS = 18;
	
	//分享失败
	public static final int CODE_SHARE_FAIL = 19;
	
	//分享取消
	public static final int CODE_SHARE_CANCEL = 20;
}
