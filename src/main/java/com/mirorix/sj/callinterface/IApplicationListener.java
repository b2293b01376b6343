/*
 * Hooks that match the Application lifecycle steps, namely create, attachBaseContext,
 * configuration change and terminate, named with a Proxy prefix.
 */
package com.mirorix.sj.callinterface;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
