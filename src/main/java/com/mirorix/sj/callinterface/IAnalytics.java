/*
 * Analytics plugin contract that takes a Context on each call and records init, resume and pause,
 * registration, login, orders, payments, custom events and a currency-valued pay event.
 */
package com.mirorix.sj.callinterface;

import android.content.Context;

public interface IAnalytics extends IPlugin{
    /**
     * Plugin type constants separate the kinds of plugin: user is 1, pay 2, share 4 and analytics
     * 5.
     */
    int PLUGIN_TYPE = 5;

    void init(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void setRegister(Context context, String playerId, String playerName,boolean playerSex);

    void setLoginSuccess(Context context, String playerId);

    void setOrder(Context context, String orderId, String cpOrderId, String amount);

    void setPayment(Context context, String orderId, String cpOrderId, String amount, String products, String channels, String type, String roleId,String server);

    void setEvent(Context context, String eventId, String event);

    void setAdjustPayEvent(Context context, String eventToken, double value, String currency);
}
