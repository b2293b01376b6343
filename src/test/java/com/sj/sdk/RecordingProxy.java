package com.sj.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.mirorix.sj.callinterface.IApplicationListener;

import java.util.ArrayList;
import java.util.List;

/** An application proxy named in the tests' meta-data (".RecordingProxy" and in full). */
public class RecordingProxy implements IApplicationListener {
    public static final List<String> events = new ArrayList<>();

    @Override
    public void onProxyCreate() {
        events.add("create");
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        events.add("attach");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        events.add("configuration");
    }

    @Override
    public void onProxyTerminate() {
        events.add("terminate");
    }
}
