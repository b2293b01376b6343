/*
 * Simulates a channel SDK and reports each outcome to SJSDK. init stores the activity, registers
 * lifecycle callbacks that set flags on a shared Testbean, and reports success. login opens a
 * credentials dialog, verifies the input on a background thread, and on success shows the floating
 * icon. pay shows a confirm dialog and verifies the order in the same way. Calls must follow the
 * order init, then login, then pay, enforced only by the bean's inited and logined flags. The test
 * log page reads the recorded flags and strings.
 */
package com.mirorix.sj.pluginimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.IActivityCallback;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.ResourceHelper;
import com.mirorix.sj.utils.SJCode;
import com.mirorix.sj.verify.SJVerify;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleDefaultSDK{

	private static SimpleDefaultSDK instance = null;
	/**
	 * The activity passed to init; dialogs, toasts and icon removal all use it.
	 */
	private Activity context = null;
	private SimpleDefaultSDK(){
		
	}
	
	//测试bean，记录各生命周期回调以及支付、登录、退出等接口是否被调用
	private Testbean bean=new Testbean();
	
	/**
	 * Text forms of the last pay parameters and the last extra data, kept for the test log page.
	 */
	private String payStr;
	private String subStr;
	
	
	public Testbean getBean() {
		return bean;
	}

	public void setBean(Testbean bean) {
		this.bean = bean;
	}

	public String getPayStr() {
		return payStr;
	}

	public void setPayStr(String payStr) {
		this.payStr = payStr;
	}

	public String getSubStr() {
		return subStr;
	}

	public void setSubStr(String subStr) {
		this.subStr = subStr;
	}

	/**
	 * Synchronized, so concurrent first calls still share one instance.
	 */
	public static synchronized SimpleDefaultSDK getInstance(){
		if(instance == null){
			instance = new SimpleDefaultSDK();
		}
		return instance;
	}
	
	/**
	 * 1.初始化方法。
	 * @param context
	 */
	public void init(Activity context){
		this.context = context;
		//验证oncreate接口正常可调
		bean.setOnCreate(true);
		// Each callback only sets its own flag on the bean. onCreate, attachBaseContext and
		// onWindowFocusChanged record nothing, and onCreate is marked directly above instead.
		SJSDK.getInstance().setActivityCallback(new IActivityCallback() {
			@Override
			public void onStop() {
				bean.setOnStop(true);
			}

			@Override
			public void onStart() {
				bean.setOnStart(true);
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				bean.setOnSaveInstanceState(true);
			}

			@Override
			public void onResume() {
				bean.setOnResume(true);
			}

			@Override
			public void onRestart() {
				bean.setOnRestart(true);
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				bean.setOnRequestPermissionResult(true);
			}

			@Override
			public void onPause() {
				bean.setOnPause(true);
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				bean.setOnNewIntent(true);
			}

			@Override
			public void onDestroy() {
				bean.setOnDestroy(true);
			}

			@Override
			public void onCreate(Bundle savedInstanceState) {
				
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				bean.setOnConfigurationChanged(true);
			}

			@Override
			public void attachBaseContext(Context newBase) {
				
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				bean.setOnActivityResult(true);
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				
			}

			@Override
			public void onBackPressed() {
				bean.setOnBackPressed(true);
			}
		});
		tip("初始化成功！");
		// Success is reported to SJSDK before inited is set; login checks only that flag.
		SJSDK.getInstance().onInitResult(SJCode.CODE_INIT_SUCCESS, "init success");
		bean.setInited(true);

		

	}
	
	/**
	 * Overwritten by the worker thread on every login attempt with the raw verification answer.
	 */
	private String loginresult = "";

	/**
	 * 2.登录接口。
	 */
	public void login(){
		// 没初始化成功的话，不能调用登录
		if (bean.isInited()) {
			// Logined is set as soon as the dialog opens, before any verification, and it is the
			// only check pay makes.
			bean.setLogined(true);
			final View view = View.inflate(context, ResourceHelper.getLayoutId(context, "sj_dialog_login"), null);
			final EditText username = view.findViewById(ResourceHelper.getId(context, "sj_username"));
			final EditText password = view.findViewById(ResourceHelper.getId(context, "sj_password"));
			AlertDialog.Builder loginAlertBuilder=new AlertDialog.Builder(context);
			loginAlertBuilder.setView(view);
			loginAlertBuilder.setTitle(ResourceHelper.getStringId(context, "sj_loginAlert_title"));
			loginAlertBuilder.setPositiveButton(ResourceHelper.getStringId(context, "sj_loginAlert_num1"), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i("SJSDK", "username=" + username.getText().toString());
					// Verification runs off the UI thread, and the dialog closes at once.
					loggingIn(username.getText().toString(),password.getText().toString());
				}
			});
			loginAlertBuilder.setNegativeButton(ResourceHelper.getStringId(context, "sj_loginAlert_num2"), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//login cancal
					SJSDK.getInstance().onLoginResult(SJCode.CODE_LOGIN_CANCEL, "取消登陆回调");
				}
			});
			loginAlertBuilder.show();
		} else {
			// 弹出提示
			tip("初始化未成功，请检查是否初始化接口是否接入");
		}
	}
	
	private void loggingIn(final String username, final String password){
		// AsyncTask.execute queues the work on AsyncTask's serial background executor. The SJSDK
		// callbacks below are therefore called from that worker thread.
		AsyncTask.execute(new Runnable(){
			public void run(){
				// 内部提供了登录接口，要使用先初始化
				loginresult = SJVerify.authSimpleLogin(username, password);
				// 返回结果不为空
				if (loginresult != null) {
					// data数据
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(loginresult);

						// state登录状态,=1登陆成功;
						int state = jsonObj.getInt("state");
						// Any state other than 1, and an answer that is not JSON or lacks the
						// state, is a failure.
						if (state != 1) {
							Log.d("SJSDK", "auth failed. the state is " + state);

							// 登录回调状态码4
							SJSDK.getInstance().onLoginResult(SJCode.CODE_LOGIN_FAIL,
									"login fail ," + "state =" + state);
						} else {
							Log.i("SJSDK", "JSONObject==========================================2");
							// A missing or non-object data field throws JSONException, so it ends
							// as a failure even though state is 1.
							JSONObject jsonData = jsonObj.getJSONObject("data");
							Log.i("SJSDK", "jsonData====1==========" + jsonData);
							SJSDK.getInstance().onLoginResult(SJCode.CODE_LOGIN_SUCCESS,
									jsonData.toString());
							// Adding a window has to happen on the UI thread, so it is posted to
							// SJSDK's activity, and the icon is built on the application object.
							SJSDK.getInstance().getContext().runOnUiThread(new Runnable(){
								public void run(){
									MyWindowManager.getInstance().createNormalView(SJSDK.getInstance().getApplication());
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						SJSDK.getInstance().onLoginResult(SJCode.CODE_LOGIN_FAIL, "login fail ");
					}
				} else {
					SJSDK.getInstance().onLoginResult(SJCode.CODE_LOGIN_FAIL, "login fail ");
				}
			}
		});
	}
	
	private void paying(final String orderid,final String money){
		AsyncTask.execute(new Runnable(){
			public void run(){
				// 内部提供的模拟支付验证接口
				String payResult = SJVerify.authSimplePay(orderid,money);
				// 返回结果不为空
				if (payResult != null) {
					// data数据
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(payResult);

						// getInt throws when msg_code is missing, which ends as an unknown error.
						// optString returns an empty string for a missing msg_content. For
						// example, {"msg_code":500,"msg_content":"denied"} gives "Pay Fail!
						// denied".
						int code = jsonObj.getInt("msg_code");
						String msgContent = jsonObj.optString("msg_content");

						// Only msg_code 200 is success, reported through both onResult and
						// onPayResult with code 12. Malformed JSON is an unknown error.
						if (code == 200) {
							//success
							SJSDK.getInstance().onResult(SJCode.CODE_PAY_SUCCESS, "模拟支付成功");
							SJSDK.getInstance().onPayResult(SJCode.CODE_PAY_SUCCESS,
									"Pay Success! " + "msg_content=" + msgContent);
						} else {
							SJSDK.getInstance().onPayResult(SJCode.CODE_PAY_FAIL, "Pay Fail! " + msgContent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						SJSDK.getInstance().onPayResult(SJCode.CODE_PAY_UNKNOWN, "Pay Unknow Error! ");
					}
				} else {
					SJSDK.getInstance().onPayResult(SJCode.CODE_PAY_UNKNOWN, "Pay Unknow Error! ");
				}
			}
		});
	}
	
	/**
	 * 3.退出接口。切换账号&退出游戏，都是调用这个接口。
	 */
	public void logout(){
		//退出游戏
		SJSDK.getInstance().onLogout(SJCode.CODE_LOGOUT_SUCCESS);
		
		// Removes the icon, if one is shown, through the init activity's window manager.
		MyWindowManager.getInstance().removeNormalView(context);
		
		bean.setLogouted(true);
	}
	
	/**
	 * 4.支付接口。
	 */
	public void pay(final SJPayParams param){
		// 内部需要登录成功后才能支付
		if (bean.isLogined()) {
			bean.setPayed(true);
			// Stored so that the test log page can show what was paid.
			setPayStr(param.toString());

			AlertDialog.Builder payAlertBuilder=new AlertDialog.Builder(context);
			payAlertBuilder.setMessage(payStr);
			payAlertBuilder.setTitle(ResourceHelper.getStringId(context, "sj_payAlert_title"));
			payAlertBuilder.setPositiveButton(ResourceHelper.getStringId(context, "sj_payAlert_success"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 支付成功后，需要验证
					paying(param.getOrderID(),String.valueOf(param.getPrice()));
				}
			});
			payAlertBuilder.setNegativeButton(ResourceHelper.getStringId(context, "sj_payAlert_cancal"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 支付取消
					SJSDK.getInstance().onPayResult(SJCode.CODE_PAY_CANCEL, "Pay cancal!");
				}
			});
			payAlertBuilder.show();

		} else {
			tip("支付前请先登录");
		}
	}
	
	/**
	 * 5.切换账号接口：先退出，再展示SDK的登录界面。
	 */
	public void switchLogin(){
		// Logout runs first and removes the icon; login then opens the dialog only if init has
		// run.
		bean.setIsswitchLogined(true);
		logout();
		login();
	}
	
	/**
	 * 6.提交扩展数据。
	 * @param extraData
	 */
	public void submitExtraData(SJUserExtraData extraData){
		setSubStr(extraData.toString());
		tip("提交数据内容："+getSubStr());
		bean.setIssubed(true);
	}
	
	 /**
	  * Builds a login answer: uid 42 with pass p gives userID 42, sdkUserID sj_42, token 42 and
	  * extension p.
	  */
	 private String encodeLoginResult(String testUid, String pass) {
	        JSONObject json = new JSONObject();
	        try {
	            json.put("userID", testUid);
	            json.put("sdkUserID", "sj_"+testUid);
	            json.put("token", testUid);
	            json.put("extension", pass);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        return json.toString();
	    }

	    private void tip(String msg) {
	    	// Toasts on the activity stored by init, so init has to run first.
	    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	    }
}
