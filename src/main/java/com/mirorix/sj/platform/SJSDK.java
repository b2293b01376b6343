/*
 * Acts as one shared hub between a host game and its channel plugins. Application lifecycle events
 * from a proxy Application go to listener objects built by reflection from manifest meta-data,
 * activity lifecycle events go to registered activity callbacks, and plugin results go to every
 * registered SDK listener. Configuration comes from the plugin parameters loaded in
 * onAppAttachBaseContext, falling back to values passed to init or to built-in defaults. The
 * expected order is onAppAttachBaseContext, then init; only after both permission checks succeed
 * does initAfterPermission gather device info, start the channel-flag and IP requests and check
 * for updates, and plugins are initialized on the main thread only when no update is reported.
 */
package com.mirorix.sj.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.bean.SJBaseInfo;
import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.callinterface.IActivityCallback;
import com.mirorix.sj.callinterface.IApplicationListener;
import com.mirorix.sj.callinterface.IPermissionCallBack;
import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.callinterface.IScreenshotListener;
import com.mirorix.sj.download.ApkUpdateUtils;
import com.mirorix.sj.download.UpdateCallback;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.plugin.PluginFactory;
import com.mirorix.sj.plugin.SJAnalytics;
import com.mirorix.sj.plugin.SJPay;
import com.mirorix.sj.plugin.SJShare;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.utils.CheckPermissionUtil;
import com.mirorix.sj.utils.EncryptUtils;
import com.mirorix.sj.utils.SDKTools;
import com.mirorix.sj.utils.SJCode;
import com.mirorix.sj.verify.SJVerify;
import com.mirorix.sj.verify.UToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk接口调用类
 */
public class SJSDK {

  /**
   * Created lazily by getInstance; every caller then shares this one object and all the state
   * below.
   */
  private static SJSDK instance;
  private String TAG = SJSDK.class.getSimpleName();
  /**
   * Prefix for proxy class names that begin with a dot, so ".Foo" becomes "com.sj.sdk.Foo" in
   * newApplicationInstance.
   */
  private static final String DEFAULT_PKG_NAME = "com.sj.sdk";
  /**
   * Meta-data key whose value is a comma-separated list of listener class names.
   */
  private static final String APP_PROXY_NAME = "SJ_APPLICATION_PROXY_NAME";
  /**
   * Meta-data key naming one more listener class, added after the proxy list.
   */
  private static final String APP_GAME_NAME = "SJ_Game_Application";
  /**
   * Meta-data key whose non-empty value takes priority in getLogicChannel.
   */
  private static final String LOGIC_CHANNEL_CPS = "sj_cps_channel";
  /**
   * Plugin parameters; each getter below checks for null and for the key, then falls back to an
   * init argument or a fixed default.
   */
  private SJSDKParams developInfo;
  /**
   * Every result callback loops over this list in the order listeners were added; setSDKListener
   * keeps nulls and duplicates out.
   */
  private List<ISJSDKListener> listeners;
  private List<IActivityCallback> activityCallbacks;
  private List<IApplicationListener> applicationListeners;
  private String sdkUserID = null;  //渠道sdk的userid
  private String sjUserID = null;   //平台用户id
  private Activity context;
  private IScreenshotListener mSlistener; //游戏截图事件监听
  /**
   * Set only when onAuthResult receives a successful token.
   */
  private UToken tokenData = null;
  /**
   * Filled from the login result JSON for one channel, or through setSdkToken.
   */
  private String sdkToken = null;
  /**
   * Filled asynchronously by initChannel_flag; while it is null or empty, getCurrChannel falls
   * back to getPChannel.
   */
  private String channel_flag = null;
  private String cps_channel = null;
  /**
   * Updated as a side effect each time getSJServerURL reads a configured server URL.
   */
  private boolean isTestUrl;
  /**
   * Values passed to init; the getters use them only when developInfo lacks the matching key.
   */
  private int mGamePassedAppid = 0;
  private String mGamePassedAppkey = null;
  private String mGamePassedPrivateKey = null;
  private Bundle metaData;
  private SJBaseInfo sjBaseInfo = null;
  /**
   * Stays empty until the background lookup in initWebIP gets a non-empty 200 response.
   */
  private String netIP = "";
  private int channel;
  private String pchannel = null;
  private String sj_channel = null;
  private String sj_extension = "";

  private Application application;

  /**
   * Bound to the main looper, so runnables posted through runOnMainThread run on the UI thread
   * whatever thread posts them.
   */
  private Handler mainThreadHandler;

  /**
   * The handler is built with Looper.getMainLooper, so the constructor works from any thread.
   */
  private SJSDK() {
    this.mainThreadHandler = new Handler(Looper.getMainLooper());
    this.listeners = new ArrayList<>();
    this.activityCallbacks = new ArrayList<>(1);
    this.applicationListeners = new ArrayList<>(2);
  }

  /**
   * Creates the instance on the first call and returns the same object on every later call.
   */
  public static SJSDK getInstance() {
    if (instance == null) {
      instance = new SJSDK();
    }
    return instance;
  }

  /**
   * Forwards the create event to the listeners collected in onAppAttachBaseContext, so that call
   * must come first; any exception, including one from the logging line, is caught and stops the
   * rest of the loop.
   */
  public void onAppCreate(Application application) {
    try {
      Log.d(TAG,"application create.");
      Log.e(TAG, "the application is " + this.application.toString());
      for (IApplicationListener lis : this.applicationListeners) {
        lis.onProxyCreate();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * First entry point of the lifecycle: stores the application, loads parameters and meta-data,
   * and rebuilds the listener list from scratch so a repeated attach does not add listeners twice.
   */
  public void onAppAttachBaseContext(Application application, Context context) {
    this.application = application;
    Log.d(TAG, "the application is " + application.toString());
    // Installed before any listener class is loaded by name, so classes in secondary dex files can
    // be found by Class.forName.
    MultiDex.install(application);
    this.applicationListeners.clear();
    //初始化
    PluginFactory.getInstance().loadPluginInfo(context);
    this.developInfo = PluginFactory.getInstance().getSDKParams(context);
    this.metaData = PluginFactory.getInstance().getMetaData(context);
    //自定义代理
    if (this.metaData.containsKey(APP_PROXY_NAME)) {
      String proxyAppNames = this.metaData.getString(APP_PROXY_NAME);
      // Example: "a,,.B" splits into "a", "" and ".B"; the empty entry is skipped and ".B" is
      // loaded as "com.sj.sdk.B".
      String[] proxyApps = proxyAppNames.split(",");
      for (String proxy : proxyApps) {
        if (TextUtils.isEmpty(proxy)) {
          continue;
        }
        Log.d(TAG, "add a new application listener:" + proxy);
        // A name whose class cannot be found or instantiated gives null and is left out of the
        // list.
        IApplicationListener listener = newApplicationInstance(application, proxy);
        if (listener != null) {
          this.applicationListeners.add(listener);
        }
      }
    }
    //游戏application
    if (this.metaData.containsKey(APP_GAME_NAME)) {
      // The game listener is added after the proxy list, so it receives each forwarded event after
      // the custom proxies.
      String gameAppName = this.metaData.getString(APP_GAME_NAME);
      IApplicationListener listener = newApplicationInstance(application, gameAppName);
      if (listener != null) {
        Log.e(TAG, "add a game application listener:" + gameAppName);
        this.applicationListeners.add(listener);
      }
    }
    // Attach is dispatched only after the whole list is built, in the order listeners were added.
    for (IApplicationListener lis : this.applicationListeners) {
      lis.onProxyAttachBaseContext(context);
    }
  }

  public void onAppConfigurationChanged(Application application,
                                        Configuration newConfig) {
    // Forwarded in registration order; the application parameter is not used.
    for (IApplicationListener lis : this.applicationListeners) {
      lis.onProxyConfigurationChanged(newConfig);
    }
  }

  public void onTerminate() {
    // Listeners are notified before Log.destory is called.
    for (IApplicationListener lis : this.applicationListeners) {
      lis.onProxyTerminate();
    }
    Log.destory();
  }

  /**
   * Returns null for a null or empty name, a missing class, or a class without an accessible
   * no-argument constructor; a loaded class that does not implement IApplicationListener throws
   * ClassCastException, which is not caught here.
   */
  private IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
    if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)) {
      return null;
    }
    if (proxyAppName.startsWith(".")) {
      proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
    }
    try {
      Class clazz = Class.forName(proxyAppName);
      return (IApplicationListener) clazz.newInstance();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 初始化
   * @param context         上下文对象
   * @param appId           游戏的平台appid
   * @param appKey          游戏的平台appkey
   * @param privateKey      游戏的平台privateKey
   * @param callback        初始化回调监听器对象
   */
  public void init(final Activity context, int appId, String appKey, String privateKey,
                   final ISJSDKListener callback) {
    // With a null callback nothing is stored and the rest of init does not run.
    if (callback == null) {
      Log.d(TAG, "SJInitListener must be not null.");
      return;
    }
    this.context = context;
    this.mGamePassedAppid = appId;
    this.mGamePassedAppkey = appKey;
    this.mGamePassedPrivateKey = privateKey;
    // Calling init again with the same callback does not register it twice.
    this.setSDKListener(callback);
	
	//第三方权限
    CheckPermissionUtil.checkPermission(context,
        CheckPermissionUtil.THIRD_PERMISSIONS, new IPermissionCallBack() {
          @Override
          public void success() {
            Log.d("sjsdk", "get third permissions success");
            // Analytics starts as soon as the third-party permissions are granted, before the
            // local permission request is made.
            SJAnalytics.getInstance().init(context);
			
			//本地权限
            CheckPermissionUtil.checkPermission(context,
                CheckPermissionUtil.LOCAL_PERMISSIONS, new IPermissionCallBack() {
                  @Override
                  public void success() {
                    Log.d("sjsdk", "get local permissions success");
                    // Runs only after both permission checks report success, one nested inside the
                    // other.
                    initAfterPermission();
                  }
                });

          }
        });

  }

  /**
   * Base info is gathered synchronously, while the IP lookup and channel-flag request run
   * asynchronously, so netIP and channel_flag may still be unset when the update check starts.
   */
  private void initAfterPermission() {
	//获取app基本信息
    initializeBaseInfo();
    initWebIP();
    initCPS_channel();
    this.initChannel_flag();

    /*远程配置sdk更新*/
    int sjappid = this.getAppID();
    Log.e(TAG, "appupdate  appid==" + sjappid);

    // The update callback passes isUpdate to initPlugs, which skips plugin initialization when it
    // is true.
    ApkUpdateUtils.getInstance().init(context, String.valueOf(sjappid), this.getPChannel(), new UpdateCallback() {
      @Override
      public void onUpdateCallback(boolean isUpdate) {
        initPlugs(isUpdate);
      }
    });
    // Both URLs are read by key from getSDKParams, which returns developInfo, so
    // onAppAttachBaseContext must have loaded it.
    ApkUpdateUtils.getInstance().updateStatistics(SJSDK.getInstance().getSDKParams().getString("sj_sdk_update_log_url"));
    ApkUpdateUtils.getInstance().checkUpdate(SJSDK.getInstance().getSDKParams().getString("sj_sdk_update_url"));

  }

  private void initCPS_channel() {
    // Null when the key is absent; getLogicChannel treats null and empty the same.
    this.cps_channel = metaData.getString(LOGIC_CHANNEL_CPS);
  }

  /**
   * 获取channel_flag和sj_channel
   */
  public void initChannel_flag() {
    // The sign is the MD5 of appid, appkey and a timestamp in seconds joined as text, for example
    // appid 1001, key "k" and timestamp 1700000000 hash "1001k1700000000"; sign stays null only if
    // the UTF-8 encoding throws.
    Map<String, String> params = new HashMap<>();
    String timestamp = System.currentTimeMillis() / 1000 + "";
    String signStr = SJSDK.getInstance().getAppID() + SJSDK.getInstance().getAppKey() + timestamp;
    String sign = null;
    try {
      sign = EncryptUtils.md5(signStr.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    params.put("appid", SJSDK.getInstance().getAppID() + "");
    params.put("pchannel", SJSDK.getInstance().getPChannel());
    params.put("timestamp", timestamp);
    params.put("sign", sign);

    android.util.Log.e(TAG, "nets begin");

    // The response arrives asynchronously; fields change only when state is 1, and optString gives
    // "" for a missing key, which getCurrChannel treats as no flag.
    KTCSNetWorkManager.getnet().sendRequests("/v1_0/app/gameinit", params, new KTCSNetResponse() {
      @Override
      public void onNetResponse(KTBaseResponseModel baseResponseModel) {
        String data = baseResponseModel.getData();
        if (baseResponseModel.getState() == 1) {
          try {
            JSONObject json = new JSONObject(data);
            sj_channel = json.optString("sj_channel");
            channel_flag = json.optString("channel_flag");
            Log.i(TAG, "channel_flag is " + channel_flag);
          } catch (Exception e) {
            e.printStackTrace();
          }

        } else {
          // Any state other than 1 is only logged.
          Log.d(TAG, "auth failed. the state is " + baseResponseModel.getState());
        }
      }

      @Override
      public void onNetResponseErr(String error) {
        Log.d(TAG, "auth failed. the error is " + error);
      }
    });

  }

  /**
   * 得到手机基础信息
   */
  public void initializeBaseInfo() {
    // An existing object is reused, so repeated calls overwrite its fields.
    if (null == this.sjBaseInfo) {
      this.sjBaseInfo = new SJBaseInfo();
    }
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      //app签名
      Signature sig = pi.signatures[0];
      String signatureStr = EncryptUtils.md5(sig.toByteArray());
      Log.i("BASEINFO", signatureStr);
      // The certificate value is MD5(appKey + MD5(signature bytes)), so it changes if either the
      // key or the signing certificate changes.
      String certStr = SJSDK.getInstance().getAppKey() + signatureStr;
      String appCert = null;
      try {
        appCert = EncryptUtils.md5(certStr.getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      this.sjBaseInfo.setAppVersionName(pi.versionName);
      //app版本号
      this.sjBaseInfo.setAppVersionCode(String.valueOf(pi.versionCode));
      //手机设备号
      this.sjBaseInfo.setAppDeviceID(MiroRixDeviceUtil.getDeviceID(getContext()));
      //real_device
      this.sjBaseInfo.setReal_device(MiroRixDeviceUtil.getIMEI(getContext()));
      //手机型号
      this.sjBaseInfo.setAppDeviceType(Build.DEVICE);
      //app签名（md5）
      this.sjBaseInfo.setAppCert(appCert);
      //app包名
      this.sjBaseInfo.setAppPackageName(context.getPackageName());
      Log.i("BASEINFO", this.sjBaseInfo.toString());
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * When an update is reported, plugins are not initialized at all; otherwise the work is posted
   * so it runs on the main thread whatever thread the update callback uses.
   */
  private void initPlugs(boolean isUpdate) {
    if (isUpdate) {
      return;
    }
    this.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        //初始化插件
        try {
          // Plugins start in this order inside one try, so if user init throws, pay and share are
          // not initialized.
          SJUser.getInstance().init();
          SJPay.getInstance().init();
          SJShare.getInstance().init();
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }

  /**
   * The handler is set in the constructor, so posting is the normal path; a runnable is queued
   * rather than run inline even when the caller is already on the main thread.
   */
  public void runOnMainThread(Runnable runnable) {
    if (this.mainThreadHandler != null) {
      this.mainThreadHandler.post(runnable);
      return;
    }
    if (this.context != null) {
      this.context.runOnUiThread(runnable);
    }
  }

  /**
   * Listeners are notified first; for any payment code the pay dialog is then hidden.
   */
  public void onResult(int code, String msg) {
    for (ISJSDKListener listener : this.listeners) {
      listener.onResult(code, msg);
    }
    switch (code) {
      case SJCode.CODE_PAY_SUCCESS:
      case SJCode.CODE_PAY_FAIL:
      case SJCode.CODE_PAY_CANCEL:
      case SJCode.CODE_PAY_UNKNOWN:
      case SJCode.CODE_PAYING:
        SJPay.getInstance().hideDialog();
        break;
      default:
    }
  }

  /**
   * Forwards the init result to each listener and logs the result once per listener.
   */
  public void onInitResult(int code, String result) {
    for (ISJSDKListener listener : this.listeners) {
      listener.onInitResult(code, result);
      Log.e(TAG, "initresult=============" + result);
    }
  }

  /**
   * 登录回调
   * @param code         回调码
   * @param result       返回结果
   */
  public void onLoginResult(int code, String result) {
    // Listeners are notified before token verification starts, and verification runs only for a
    // successful login.
    for (ISJSDKListener listener : this.listeners) {
      listener.onLoginResult(code, result);
    }
    //调验证sdk登录接口
    if (code == SJCode.CODE_LOGIN_SUCCESS) {
      SJVerify.authToken(result);
    }
    Log.i(TAG,"code ="+code+" and loginresult===="+result);
    String ddchannel = this.getCurrChannel();
    // For this one channel the login result is parsed as JSON and its token field kept; a missing
    // field gives "".
    if (ddchannel.equals("dangle")) {
      try {
        JSONObject json = new JSONObject(result);
        this.sdkToken = json.optString("token");
        Log.i(TAG, "dangleToken====" + this.sdkToken);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public void onSwitchAccount(int code) {
    for (ISJSDKListener listener : this.listeners) {
      listener.onSwitchAccount(code);
    }
  }

  /**
   * 切换用户回调
   * @param code         回调码
   * @param result 返回结果
   */
  public void onSwitchAccount(int code, String result) {
    // Unlike onLoginResult, verification runs here whatever the code is.
    for (ISJSDKListener listener : this.listeners) {
      listener.onSwitchAccount(code, result);
    }
    //调验证sdk登录接口
    SJVerify.authToken(result);
  }

  public void onLogout(int code) {
    for (ISJSDKListener listener : this.listeners) {
      listener.onLogout(code);
    }
  }

  public void onShare(int code) {
    for (ISJSDKListener listener : this.listeners) {
      listener.onShare(code);
    }
  }

  /**
   * 验证回调
   * @param token   返回数据
   */
  public void onAuthResult(UToken token) {
    // On success the user ids and token are stored before listeners are notified, so a listener
    // can read getSDKUserID and getUToken during its callback.
    int code;
    if (token.isSuc()) {
      this.sdkUserID = token.getSdkUserID();
      // The platform user id is stored as text.
      this.sjUserID = token.getUserID() + "";
      this.tokenData = token;
      code = SJCode.CODE_AUTH_TOKEN_SUCCESS;
    } else {
      code = SJCode.CODE_AUTH_TOKEN_FAIL;
    }
    for (ISJSDKListener listener : this.listeners) {
      listener.onAuthResult(code, token);
    }
  }

  public void onPayResult(int code, String result) {
    for (ISJSDKListener listener : this.listeners) {
      listener.onPayResult(code, result);
    }
    //支付结果回调后关闭等待对话框
    SJPay.getInstance().hideDialog();
  }

  //获取外网IP地址
  private void initWebIP() {
    // AsyncTask.execute runs the request on a background thread, keeping network work off the main
    // thread.
    AsyncTask.execute(new Runnable() {

      @Override
      public void run() {
        try {
          // getSJServerURL strips trailing slashes, so the path joins with a single slash.
          String path = SJSDK.getInstance().getSJServerURL() + "/v1_0/sujie/getrealip";
          URL url = new URL(path);
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          conn.setRequestMethod("POST");
          conn.setRequestProperty("User-Agent",
              "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_3) AppleWebKit/537.36 (KHTML, like Gecko)Chrome/56.0.2924.87 Safari/537.36");
          conn.setDoOutput(true);
          conn.setDoInput(true);
          conn.setReadTimeout(10000);
          conn.setConnectTimeout(10000);
          PrintWriter printWriter = new PrintWriter(conn.getOutputStream());
          // The body is form-encoded text such as "appid=1001".
          printWriter.write("appid=" + SJSDK.getInstance().getAppID());
          printWriter.flush();
          // Any non-200 status returns silently and netIP keeps its previous value.
          if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
            return;
          }
          InputStream in = conn.getInputStream();
          BufferedReader br = new BufferedReader(new InputStreamReader(in));
          String tempStr = "";
          StringBuilder strBuilder = new StringBuilder();
          // readLine drops line breaks, so a multi-line body is joined with no separator.
          while ((tempStr = br.readLine()) != null) {
            strBuilder.append(tempStr);
          }
          if (strBuilder.length() != 0) {
            Log.i(TAG, "SJSDK initWebIP2 strBuilder=" + strBuilder);
            SJSDK.getInstance().setNetIP(strBuilder + "");

          } else {
            Log.d(TAG, "SJSDK initWebIP2 strBuilder length is 0");
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  //获取逻辑渠道
  public String getLogicChannel() {
    // Priority is the CPS meta-data value, then getCurrChannel.
    if (null != this.cps_channel && !this.cps_channel.isEmpty()) {
      Log.i(TAG, "getLogicChannel0 is " + this.cps_channel);
      return this.cps_channel;
    }
    String channel = getCurrChannel();
    Log.i(TAG, "getLogicChannel1 is " + channel);
    return channel;
  }

  //获取子渠道
  public int getSubChannel() {
    // Returns 0 when parameters or the key are absent.
    if (this.developInfo != null && this.developInfo.contains("SJ_Sub_Channel")) {
      return this.developInfo.getInt("SJ_Sub_Channel");
    }
    return 0;
  }

  /**
   * Resolution order: server-provided channel_flag, then the SJ_Channel parameter, then "sujie"
   * from getPChannel.
   */
  public String getCurrChannel() {
    if (null != this.channel_flag && !this.channel_flag.isEmpty()) {
      Log.i(TAG, "getLogicChannel is have channel_flag:" + this.channel_flag);
      return this.channel_flag;
    }
    Log.i(TAG, "getLogicChannel is no channel_flag:" + this.channel_flag);
    return getPChannel();
  }

  public String getPChannel() {
    if (this.developInfo != null && this.developInfo.contains("SJ_Channel")) {
      return this.developInfo.getString("SJ_Channel");
    }
    return "sujie";
  }

  public String getVersion() {
    // Returns an empty string when the key is missing or its value is null or empty.
    if (this.developInfo != null && this.developInfo.contains("SJ_Version")) {
      String sj_version = this.developInfo.getString("SJ_Version");
      if (sj_version != null && !sj_version.equals("")) {
        return sj_version;
      }
    }
    return "";
  }

  public SJBaseInfo getSJBaseInfo() {
    return this.sjBaseInfo;
  }

  public int getAppID() {
    // A configured parameter wins over the value passed to init.
    if (this.developInfo != null && this.developInfo.contains("SJ_APPID")) {
      return this.developInfo.getInt("SJ_APPID");
    }
    return mGamePassedAppid;
  }

  public String getAppKey() {
    if (this.developInfo != null && this.developInfo.contains("SJ_APPKEY")) {
      return this.developInfo.getString("SJ_APPKEY");
    }
    return mGamePassedAppkey;
  }

  public String getPrivateKey() {
    if (this.developInfo != null && this.developInfo.contains("SJ_PRIVATEKEY")) {
      return this.developInfo.getString("SJ_PRIVATEKEY");
    }
    return mGamePassedPrivateKey;
  }

  /**
   * Without parameters the default server URL is used; with parameters, an explicit URL wins, and
   * a blank configured server URL makes this return null.
   */
  public String getSimpleLoginURL() {
    if (this.developInfo == null) {
      return this.getSJServerURL() + "/v1_0/sujie/login";
    }
    if (this.developInfo.contains("SJ_SimpleLogin_URL")) {
      return this.developInfo.getString("SJ_SimpleLogin_URL");
    } else {
      String baseUrl = this.getSJServerURL();
      if (baseUrl == null) {
        return null;
      }
      return baseUrl + "/v1_0/sujie/login";
    }
  }

  /**
   * Same resolution as getSimpleLoginURL, with the pay callback path.
   */
  public String getSimplePayURL() {
    if (this.developInfo == null) {
      return this.getSJServerURL() + "/pay/psujie/paycallback";
    }
    if (this.developInfo.contains("SJ_SimplePay_URL")) {
      return this.developInfo.getString("SJ_SimplePay_URL");
    } else {
      String baseUrl = this.getSJServerURL();
      if (baseUrl == null) {
        return null;
      }
      return baseUrl + "/pay/psujie/paycallback";
    }
  }

  /**
   * Unlike the login and pay URLs, this returns null when parameters are not loaded.
   */
  public String getAnalyticsURL() {
    if (this.developInfo == null) {
      return null;
    }
    if (this.developInfo.contains("SJ_ANALYTICS_URL")) {
      return this.developInfo.getString("SJ_ANALYTICS_URL");
    } else {
      String baseUrl = this.getSJServerURL();
      if (baseUrl == null) {
        return null;
      }
      return baseUrl + "/user";
    }
  }

  /**
   * 得到sdk服务器的url
   **/
  public String getSJServerURL() {
    if (this.developInfo != null && this.developInfo.contains("SJSERVER_URL")) {
      String url = this.developInfo.getString("SJSERVER_URL");
      if (url == null || url.trim().length() == 0) {
        return null;
      }
      while (url.endsWith("/")) {
        url = url.substring(0, url.length() - 1);
      }
      // The prefix check is case-sensitive.
      if (url.startsWith("https://test")) {
        this.setTestUrl(true);
      } else {
        this.setTestUrl(false);
      }

      return url;
    }
    return "https://sdk-server.example";
  }

  /**
   * Only the text "true" in any letter case enables it; any other value or a missing key gives
   * false.
   */
  public boolean isUseSJAnalytics() {
    if (this.developInfo != null && this.developInfo.contains("SJ_ANALYTICS")) {
      String use = this.developInfo.getString("SJ_ANALYTICS");
      return "true".equalsIgnoreCase(use);
    }
    return false;
  }

  public boolean isSDKShowSplash() {
    // Same rule as isUseSJAnalytics, for the splash setting.
    if (this.developInfo != null && this.developInfo.contains("SJ_SDK_SHOW_SPLASH")) {
      String show = this.developInfo.getString("SJ_SDK_SHOW_SPLASH");
      return "true".equalsIgnoreCase(show);
    }
    return false;
  }

  public String getSDKVersionCode() {
    if (this.developInfo != null && this.developInfo.contains("SJ_SDK_VERSION_CODE")) {
      return this.developInfo.getString("SJ_SDK_VERSION_CODE");
    }
    return "";
  }

  public String getChannelAppid() {
    // These lowercase keys are separate from SJ_APPID and SJ_APPKEY.
    if (this.developInfo != null && this.developInfo.contains("appid")) {
      return this.developInfo.getString("appid");
    }
    return "";
  }

  public String getChannelAppkey() {
    if (this.developInfo != null && this.developInfo.contains("appkey")) {
      return this.developInfo.getString("appkey");
    }
    return "";
  }

  /**
   * SDK的所有回调结果接口
   * @param listener 回调监听器对象
   */
  public void setSDKListener(ISJSDKListener listener) {
    // Nulls and listeners already present by equals are ignored; the order of adding is the order
    // of notification.
    if (this.listeners.contains(listener) || listener == null) {
      return;
    }
    this.listeners.add(listener);
  }

  public void setActivityCallback(IActivityCallback callback) {
    Log.e("sjsdk", "setActivityCallback");

    // Nulls and duplicates are ignored, as in setSDKListener.
    if (this.activityCallbacks.contains(callback) || callback == null) {
      return;
    }
    Log.e("sjsdk", "!this.activityCallbacks.contains(callback) && callback != null");
    this.activityCallbacks.add(callback);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The list is created in the constructor; each lifecycle method forwards to callbacks in
    // registration order.
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onActivityResult(requestCode, resultCode, data);
      }
    }

  }

  public void onBackPressed() {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onBackPressed();
      }
    }

  }

  public void onCreate(Bundle savedInstanceState) {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onCreate(savedInstanceState);
      }
    }

  }

  public void onStart() {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onStart();
      }
    }

  }

  public void onPause() {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onPause();
      }
    }
    // Analytics is paused after the callbacks run, using the activity stored by init.
    SJAnalytics.getInstance().onPause(this.getContext());
  }

  public void onResume() {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onResume();
      }
    }
    // Analytics resumes after the callbacks run, mirroring onPause.
    SJAnalytics.getInstance().onResume(getContext());
  }

  public void onNewIntent(Intent newIntent) {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onNewIntent(newIntent);
      }
    }

  }

  public void onStop() {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onStop();
      }
    }

  }

  public void onDestroy() {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onDestroy();
      }
    }
  }

  public void onRestart() {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onRestart();
      }
    }

  }

  public void onConfigurationChanged(Configuration newConfig) {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onConfigurationChanged(newConfig);
      }
    }

  }

  public void onSaveInstanceState(Bundle outState) {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onSaveInstanceState(outState);
      }
    }

  }

  public void attachBaseContext(Context newBase) {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.attachBaseContext(newBase);
      }
    }

  }

  /**
   * The annotation only marks the API level for lint; the method itself runs on any level.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onRequestPermissionResult(requestCode, permissions, grantResults);
      }
    }

  }

  public void onWindowFocusChanged(boolean hasFocus) {
    if (activityCallbacks != null) {
      for (IActivityCallback callback : activityCallbacks) {
        callback.onWindowFocusChanged(hasFocus);
      }
    }

  }

  public Activity getContext() {
    // Null until init or setContext has been called.
    return context;
  }

  public void setContext(Activity context) {
    this.context = context;
  }

  public String getSjUserID() {
    return sjUserID;
  }

  public void setSjUserID(String sjUserID) {
    this.sjUserID = sjUserID;
  }

  public String getSjExtension() {
    return sj_extension;
  }

  public void setSjExtension(String se) {
    this.sj_extension = se;
  }

  public String getNetIP() {
    return netIP;
  }

  public void setNetIP(String netIP) {
    // Called from the background thread in initWebIP.
    this.netIP = netIP;
  }


  public Application getApplication() {
    return this.application;
  }

  public String getSDKUserID() {
    return sdkUserID;
  }

  public void setSdkUserID(String userID) {
    this.sdkUserID = userID;
  }

  public UToken getUToken() {
    return this.tokenData;
  }

  public String getSdkToken() {
    return this.sdkToken;

  }

  public boolean isTestUrl() {
    return isTestUrl;
  }

  public void setTestUrl(boolean testUrl) {
    // getSJServerURL also writes this each time it reads a configured URL, so a value set here can
    // be replaced.
    isTestUrl = testUrl;
  }

  public void setSdkToken(String sdkToken) {
    this.sdkToken = sdkToken;
  }

  public SJSDKParams getSDKParams() {
    // Null before onAppAttachBaseContext has run.
    return this.developInfo;
  }

  public Bundle getMetaData() {
    return this.metaData;
  }

  public IScreenshotListener getmSlistener() {
    return mSlistener;
  }

  /**
   * 设置截图监听器
   *
   * @param mSlistener 截图监听器
   */
  public void setmSlistener(IScreenshotListener mSlistener) {
    // Only stored here; other code reads it through getmSlistener.
    this.mSlistener = mSlistener;
    Log.i(TAG, "设置截图监听");
  }
}
