/*
 * Connects a host Activity to SJSDK. onCreate passes the saved state to the SDK, then starts it
 * with init and a listener whose callbacks all go through print. When the init result arrives, the
 * listener posts a login request to the main looper, so login runs after init has returned. Each
 * lifecycle and system override calls its super method and then the matching SJSDK method, except
 * onBackPressed, which notifies the SDK before the super call.
 */
package com.mirorix.sj.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.verify.UToken;

/**
 * A game's main Activity wired to the SDK as the README tells: it forwards its lifecycle to SJSDK,
 * starts the SDK, and logs the player in once the SDK is ready. Every callback is printed.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK gets onCreate before init. The other overrides pass their later events to the
        // same SJSDK singleton.
        SJSDK.getInstance().onCreate(savedInstanceState);
        // init receives this Activity, the number 7, a key string, null as its fourth argument,
        // and the listener through which the SDK reports every result below.
        SJSDK.getInstance().init(this, 7, "example-app-key", null, new ISJSDKListener() {
            @Override
            public void onResult(int retCode, String result) {
                print("onResult", retCode, result);
            }

            @Override
            public void onInitResult(int aStatus, String aMsg) {
                print("onInitResult", aStatus, aMsg);
                // The SDK finishes its start-up after this call: log in on the next turn.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // login is called whatever aStatus holds, so an init that reports failure
                        // still leads to a login call.
                        SJUser.getInstance().login();
                    }
                });
            }

            @Override
            public void onLoginResult(int aStatus, String aMsg) {
                print("onLoginResult", aStatus, aMsg);
            }

            @Override
            public void onSwitchAccount(int aStatus) {
                // The one-argument variant has no message and passes an empty string, so its
                // printed line ends with an empty field.
                print("onSwitchAccount", aStatus, "");
            }

            @Override
            public void onSwitchAccount(int aStatus, String aMsg) {
                print("onSwitchAccount", aStatus, aMsg);
            }

            @Override
            public void onLogout(int aStatus) {
                print("onLogout", aStatus, "");
            }

            @Override
            public void onShare(int aStatus) {
                print("onShare", aStatus, "");
            }

            @Override
            public void onAuthResult(int aStatus, UToken token) {
                // String.valueOf turns a null token into the text "null" instead of throwing.
                print("onAuthResult", aStatus, String.valueOf(token));
            }

            @Override
            public void onPayResult(int aStatus, String aMsg) {
                print("onPayResult", aStatus, aMsg);
            }
        });
    }

    /**
     * Writes one stdout line per call; for example print("onLoginResult", 0, "ok") prints "SJ
     * callback onLoginResult 0 ok".
     */
    private static void print(String callback, int code, String text) {
        System.out.println("SJ callback " + callback + " " + code + " " + text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SJSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SJSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SJSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SJSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SJSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SJSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SJSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SJSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SJSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SJSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SJSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // The SDK hears the back press before super runs, because Activity's default onBackPressed
        // finishes the Activity.
        SJSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
