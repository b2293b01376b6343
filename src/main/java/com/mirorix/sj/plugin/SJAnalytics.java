/*
 * Fans analytics calls out to every plugin listed under the analytics type in the
 * SJ_plugin_config.xml asset. init parses that XML, loads each listed class by reflection,
 * constructs it with the Activity, initializes it and keeps it in mPluginsList. Every later call
 * logs its arguments and forwards them to the kept plugins in load order. Before init, or when no
 * plugin loads, the forwarding methods only log.
 */
package com.mirorix.sj.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.mirorix.sj.callinterface.IAnalytics;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.utils.Constants;
import com.mirorix.sj.utils.SDKTools;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @description 数据分析实现类
 */

public class SJAnalytics {
    private final String TAG = SJAnalytics.class.getSimpleName();

    private static SJAnalytics instance = null;
    /**
     * Filled only by init, in the order names appear in the config; each init call appends, so
     * calling init twice keeps each plugin twice.
     */
    private List<IAnalytics> mPluginsList;

    private SJAnalytics() {

        mPluginsList = new ArrayList<IAnalytics>(1);
    }

    /**
     * 获取自身对象
     * 
     * @return SJAnalytics 自身对象
     */
    public synchronized static SJAnalytics getInstance() {
        if (null == instance) {
            instance = new SJAnalytics();
        }
        return instance;
    }
    
    /**
     * Analytics类初始化
     */
    public void init(Activity activity){
    	Log.d(TAG, "SJAnalytics init");
        String pluginXmlStr = SDKTools.getAssetConfigs(activity, "SJ_plugin_config.xml");
        ArrayList<String> pluginNameArray = parseXmlByType(pluginXmlStr, Constants.PLUGIN_TYPE_ANALYTICS);
        // Empty when the asset has no analytics plugin entries or could not be parsed, since
        // parseXmlByType returns whatever it collected before an error.
        if (pluginNameArray.isEmpty()) {
            Log.d(TAG, "The config of the SJSDK is not contains plugin");
            return;
        }
        // A plugin that fails to load is skipped; the plugins after it still load.
        for(String pluginName : pluginNameArray){
            try {
                Log.d(TAG, "load plugin, pluginName:" + pluginName);
                Class<?> pluginClass = Class.forName(pluginName);
                // Each listed class must declare a constructor taking exactly one Activity and
                // must implement IAnalytics; otherwise this line or the cast below throws.
                Constructor<?> constructor = pluginClass.getDeclaredConstructor(Activity.class);
                IAnalytics analyticsPlugin = (IAnalytics) constructor.newInstance(activity);
                // The plugin is added only after its own init returns, so one whose init throws is
                // left out.
                analyticsPlugin.init(activity);
                mPluginsList.add(analyticsPlugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置 OnResume
     * 
     * @param context 程序上下文
     */
    public void onResume(Context context) {
        Log.d(TAG, "SJAnalytics OnResumt");
        // A plugin that throws here stops the loop, so the plugins after it miss this call; unlike
        // init, the forwarding methods catch nothing.
        for (IAnalytics iAnalytics : mPluginsList) {
            iAnalytics.onResume(context);
        }
    }

    /**
     * 设置 OnPause
     * 
     * @param context 程序上下文
     */
    public void onPause(Context context) {
        Log.d(TAG, "SJAnalytics OnPause");
        for (IAnalytics iAnalytics : mPluginsList) {
            iAnalytics.onPause(context);
        }
    }

    /**
     * 设置用户注册信息
     * 
     * @param context 程序上下文
     * @param userId 用户唯一标识
     * @param method 注册方式
     * @param isSuccess 是否注册成功
     */
    public void setRegister(Context context, String userId, String method, boolean isSuccess) {
        Log.d(TAG, "SJAnalytics setRegister userId:" + userId + " method:" + method + " isSuccess:" + isSuccess);
        for (IAnalytics iAnalytics : mPluginsList) {
            // userId and method are forwarded unchanged; nothing here checks them for null or
            // empty.
            iAnalytics.setRegister(context, userId, method, isSuccess);
        }
    }

    /**
     * 设置登陆信息
     * 
     * @param context 程序上下文
     * @param userId 用户ID
     */
    public void setLoginSuccess(Context context, String userId) {
        Log.d(TAG, "SJAnalytics setLoginSuccess userId:" + userId);
        for (IAnalytics iAnalytics : mPluginsList) {
            iAnalytics.setLoginSuccess(context, userId);
        }
    }

    /**
     * 记录订单信息
     * 
     * @param context 程序上下文
     * @param orderId 订单ID
     * @param currencyType 货币种类
     * @param currencyAmount 交易总金额
     */
    public void setOrder(Context context, String orderId, String currencyType, String currencyAmount) {
        Log.d(TAG, "SJAnalytics setOrder orderId:" + orderId + " currencyType:" + currencyType + " currencyAmount:"
                + currencyAmount);
        for (IAnalytics iAnalytics : mPluginsList) {
            iAnalytics.setOrder(context, orderId, currencyType, currencyAmount);
        }
    }

    /**
     * 记录用户付费信息
     * 
     * @param context 程序上下文
     * @param orderId 订单ID
     * @param paymentType 支付方式
     * @param currencyType 货币种类
     * @param currencyAmount 交易总金额
     * @param productId 产品ID
     * @param productName 产品Name
     * @param productDesc 产品描述
     */
    public void setPayment(Context context, String orderId, String paymentType, String currencyType,
            String currencyAmount, String productId, String productName, String productDesc, String productNum) {
        Log.d(TAG,
                "SJAnalytics setPayment orderId:" + orderId + " paymentType:" + paymentType + " currencyType:"
                        + currencyType + " currencyAmount:" + currencyAmount + " productId:" + productId
                        + " productName:" + productName + " productDesc:" + productDesc+"productNum:"+productNum);
        for (IAnalytics iAnalytics : mPluginsList) {
            iAnalytics.setPayment(context, orderId, paymentType, currencyType, currencyAmount, productId, productName,
                    productDesc, productNum);
        }
    }
    
	/**
     * adjust 交易事件
     * 
     * @param context 程序上下文
     * @param eventName 事件名称
     * @param price 货币金额
     * @param currency 货币种类
     */
    public void setAdjustPayEvent(Context context, String eventName, double price, String currency) {
        Log.d(TAG, "SJAnalytics setEvent eventName:" + eventName + " price:" + price + " Currency:"
                + currency);
        for (IAnalytics iAnalytics : mPluginsList) {
            iAnalytics.setAdjustPayEvent(context, eventName, price, currency);
        }
    }

    /**
     * 自定义事件
     * 
     * @param context 程序上下文
     * @param eventName 事件名称
     * @param eventContent 事件详情
     */
    public void setEvent(Context context, String eventName, String eventContent) {
        Log.d(TAG, "SJAnalytics setEvent eventName:" + eventName + " eventContent:" + eventContent);
        for (IAnalytics iAnalytics : mPluginsList) {
            iAnalytics.setEvent(context, eventName, eventContent);
        }
    }

    /**
     * Walks the XML once with a pull parser and returns, in document order, the name attribute of
     * each plugin element whose type attribute is the analytics type. A parse error is caught, so
     * the result holds the names found before it.
     */
    private ArrayList<String> parseXmlByType(String xmlStr, int type) {
        int pluginType = 0;
        ArrayList<String> nameArray = new ArrayList<String>(1);
        XmlPullParser parser = Xml.newPullParser();
        try {
            // A null xmlStr makes the StringReader constructor throw, which the catch below turns
            // into an empty result.
            parser.setInput(new StringReader(xmlStr));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                // 文档开始事件,可以进行xml头标签的解析
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(parser.getName())) {
                            // A plugin tag without a numeric type is skipped.
                            try {
                                // Integer.valueOf throws NumberFormatException both for a missing
                                // attribute (null) and for non-digits such as type="abc"; either
                                // case becomes -1.
                                pluginType = Integer.valueOf(parser.getAttributeValue(null, "type"));
                            } catch (NumberFormatException e) {
                                pluginType = -1;
                            }
                            if (Constants.PLUGIN_TYPE_ANALYTICS == pluginType) {
                                String pluginName = parser.getAttributeValue(null, "name");
                                // A plugin element without a name attribute adds null, which later
                                // makes Class.forName throw, so that entry is skipped in init.
                                nameArray.add(pluginName);
                                Log.d("SJSDK", "Curr Supported Plugin: " + type + "; name:" + pluginName);
                            }

                        }
                        break;
                    // 结束元素事件
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Xml Parsed Failed!");
        }
        // Never null: on any failure the list built so far is returned.
        return nameArray;
    }
}
