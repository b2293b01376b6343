package com.mirorix.sj.testplugins;

import android.app.Activity;
import android.content.Context;

import com.mirorix.sj.callinterface.IAnalytics;

import java.util.ArrayList;
import java.util.List;

/** An analytics plug-in named in the tests' SJ_plugin_config.xml: records each event. */
public class RecordingAnalytics implements IAnalytics {
    public static final List<String> events = new ArrayList<>();

    public RecordingAnalytics(Activity activity) {
        events.add("new " + (activity != null));
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void init(Context context) {
        events.add("init");
    }

    @Override
    public void onResume(Context context) {
        events.add("resume");
    }

    @Override
    public void onPause(Context context) {
        events.add("pause");
    }

    @Override
    public void setRegister(Context context, String playerId, String playerName, boolean playerSex) {
        events.add("register " + playerId);
    }

    @Override
    public void setLoginSuccess(Context context, String playerId) {
        events.add("login " + playerId);
    }

    @Override
    public void setOrder(Context context, String orderId, String cpOrderId, String amount) {
        events.add("order " + orderId + " " + amount);
    }

    @Override
    public void setPayment(Context context, String orderId, String cpOrderId, String amount, String products,
            String channels, String type, String roleId, String server) {
        events.add("payment " + orderId);
    }

    @Override
    public void setEvent(Context context, String eventId, String event) {
        events.add("event " + eventId + " " + event);
    }

    @Override
    public void setAdjustPayEvent(Context context, String eventToken, double value, String currency) {
        events.add("adjust " + eventToken + " " + value + " " + currency);
    }
}
