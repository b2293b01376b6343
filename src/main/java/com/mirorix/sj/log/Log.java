/*
 * Gates SDK logging on one static flag: init turns it on, destory turns it off, and d, i and e
 * pass to android.util.Log only while it is on, so messages sent before init are dropped.
 */
package com.mirorix.sj.log;

import android.content.Context;

/**
 * The SDK's log, written to android.util.Log from init until destory.
 */
public class Log {
    private static boolean enabled = false;

    public static void init(Context context) {
        enabled = true;
    }

    public static void destory() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }
    }
}
