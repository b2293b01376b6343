/*
 * Places a payment through the pay plugin chosen by PluginFactory. pay shows a loading dialog,
 * builds request parameters from SJSDK state and the SJPayParams, signs them, and asks the server
 * for an order id at /pay/getOrderId. On success the order id and extension are stored into the
 * params and the plugin's pay runs. On a state other than 1, a parse error or a network error, the
 * dialog is hidden and SJSDK receives CODE_PAY_FAIL. init must run first to set the plugin and the
 * dialog.
 */
package com.mirorix.sj.plugin;

import android.app.Activity;

import com.mirorix.ktdeviceutil.MiroRixDeviceUtil;
import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.callinterface.IPay;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.pluginimpl.SimpleDefaultPay;
import com.mirorix.sj.utils.Constants;
import com.mirorix.sj.utils.RSASignature;
import com.mirorix.sj.utils.SJCode;
import com.mirorix.sj.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description SJSDK 支付类
 */

public class SJPay {

    /** 单例支付类 */
    private static SJPay instance;

    /**
     * Set by init to the configured pay plugin, or to SimpleDefaultPay when none is configured.
     */
    private IPay payPlugin;

    private boolean isSup = true;

    private LoadingDialog loadingDialog = null;
    private final String TAG = "SJPay";
    /**
     * Set together with loadingDialog; showDialog checks the dialog first, so it reads this only
     * after init.
     */
    private Activity activity;

    /**
     * 单例，不允许实例化
     */
    private SJPay() {

    }

    public static SJPay getInstance() {
        if (instance == null) {
            instance = new SJPay();
        }
        return instance;
    }

    /**
     * pay初始化
     */
    public void init() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
        if (payPlugin == null) {
            // After init payPlugin is never null, so pay and isSupport bail out only when init has
            // not run.
            payPlugin = new SimpleDefaultPay();
            isSup = false;
        }
        if (loadingDialog == null) {
            // The dialog is tied to the SDK's Activity, which showDialog later checks for
            // isFinishing.
            activity= SJSDK.getInstance().getContext();
            loadingDialog = new LoadingDialog(activity);
        }
    }

    /**
     * 是否支持指定方法
     * 
     * @param method 方法名
     * @return 是否支持
     */
    public boolean isSupport(String method) {
        Log.i("SJSDK", "pay:::::::::::::::::::::::payPlugin::::::::::::::::2" + payPlugin);
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(method);
    }

    /**
     * 支付
     * 
     * @param data SJPayParam 类
     */
    public void pay(final SJPayParams data) {
        if (payPlugin == null) {
            return;
        }
        showDialog();
        Log.i("SJSDK", "SJPayParams=" + data.toString());
        Log.i("SJSDK", "pay time2" + System.currentTimeMillis());
        // Independently of the server reply, this thread hides the dialog about three seconds
        // after pay starts; the failure handlers below may hide it sooner.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hideDialog();
                Log.i("SJSDK", "pay time3" + System.currentTimeMillis());
            }
        }).start();
        Map<String, String> param = new HashMap<String, String>();
        param.put("pchannel", SJSDK.getInstance().getPChannel());
        param.put("appid", SJSDK.getInstance().getAppID() + "");
        String appkey = SJSDK.getInstance().getAppKey();
        param.put("uid", SJSDK.getInstance().getSjUserID());
        param.put("sdkuid", SJSDK.getInstance().getSDKUserID());
        // pay
        param.put("productID", data.getProductId());
        param.put("productName", data.getProductName());
        param.put("productDesc", data.getProductDesc());
        // The price is truncated to a whole number, e.g. 6.9 becomes "6".
        param.put("amount", (int) data.getPrice() + "");
        param.put("roleID", data.getRoleId());
        param.put("roleName", data.getRoleName());
        param.put("zoneID", data.getZoneId());
        param.put("serverID", data.getServerId());
        param.put("serverName", data.getServerName());
        param.put("ext", data.getExtension());
        // For one specific channel value the SDK token is sent as sj_ext instead of the SJ
        // extension; getPChannel must not return null here.
        if(SJSDK.getInstance().getPChannel().equals("dangle")){
        	param.put("sj_ext", SJSDK.getInstance().getSdkToken());
        }else{
        	param.put("sj_ext", SJSDK.getInstance().getSjExtension());
        }

        // The app key is appended to the sorted query string before RSA signing with the private
        // key, e.g. "amount=6&appid=10" followed by the key.
        String signData = getSignData(param) + appkey;
        String privateKey = SJSDK.getInstance().getPrivateKey();
        String signStr = RSASignature.sign(signData, privateKey, "UTF-8");

        // sign, version, device, real_device and userip are added after signing, so they are not
        // part of the signed data.
        param.put("sign", signStr);
        param.put("version", SJSDK.getInstance().getVersion());
        param.put("device", MiroRixDeviceUtil.getDeviceID(SJSDK.getInstance().getContext()));
        param.put("real_device", MiroRixDeviceUtil.getIMEI(SJSDK.getInstance().getContext()));
        param.put("userip", SJSDK.getInstance().getNetIP());
        KTCSNetWorkManager.getnet().sendRequests("/pay/getOrderId", param, new KTCSNetResponse() {

            @Override
            public void onNetResponse(KTBaseResponseModel baseResponseModel) {
                Log.d("SJPay", baseResponseModel.toString());

                // State 1 is the only success value; any other state is reported as a failure
                // carrying that number.
                if (baseResponseModel.getState() == 1) {
                    try {
                        JSONObject dataJson = new JSONObject(baseResponseModel.getData());
                        
                        String sjProtocolVersion = SJSDK.getInstance().getVersion();   //sj协议版本
                        String sjOrderId;
                        
                        // With a protocol version of "2", an order id "123" becomes "123#2". In
                        // this branch getString throws when orderID is missing, while the
                        // no-version branch yields an empty string instead.
                        if (null != sjProtocolVersion && !sjProtocolVersion.equals("")) {
                        	sjOrderId = dataJson.getString("orderID") + "#" + sjProtocolVersion;
						} else {
							sjOrderId = dataJson.optString("orderID");
						}
                        
                        // A missing extension throws, taking the catch branch and reporting
                        // CODE_PAY_FAIL.
                        String sjExtension = dataJson.getString("extension");
                        data.setOrderID(sjOrderId);
                        data.setSj_extension(sjExtension);
                        // The dialog is not hidden on this path; the three-second thread dismisses
                        // it.
                        payPlugin.pay(data);
                    } catch (Exception e) {
                    	hideDialog();
                        SJSDK.getInstance().onPayResult(SJCode.CODE_PAY_FAIL, "pay fail Exception =" + e);
                        e.printStackTrace();
                    }
                } else {
                	hideDialog();
                    SJSDK.getInstance().onPayResult(SJCode.CODE_PAY_FAIL, "pay fail state =" + baseResponseModel.getState());

                }

            }

            @Override
            public void onNetResponseErr(String error) {
                Log.d("SJSDK", "auth failed. the error is " + error);
                hideDialog();
                SJSDK.getInstance().onPayResult(SJCode.CODE_PAY_FAIL, "pay fail because of net error");

            }
        });
    }

    /**
     * 获取签名数据
     * 
     * @param params 参数
     * @return 签名数据字符串
     */
    private String getSignData(Map<String, String> params) {
        // 按照key做升序
        StringBuffer content = new StringBuffer();
        // Keys are sorted by String order, so case matters: "roleID" comes before "roleName"
        // because 'I' precedes 'N'.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        // 获取参数
        for (int i = 0; i < keys.size(); i++) {

            String key = keys.get(i);
            if ("sign".equals(key)) {
                continue;
            }
            String value = params.get(key);
            // Null, empty and "0" values are left out of the signed string entirely, key included.
            if (value == null || value.isEmpty()) {
                continue;
            }
            else{
            	if(value.equals("0")){
            		continue;
            	}
			}
            // The separator depends on the index, not on whether anything was written yet. So when
            // the first key is skipped, the string starts with "&", which is stripped below.
            content.append((i == 0 ? "" : "&") + key + "=" + value);
        }
        String signData = content.toString();

        if (signData.startsWith("&")) {
            signData = signData.substring(1);
        }

        return signData.trim();

    }

    public void showDialog() {
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.show();
        }

    }

    public void hideDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
