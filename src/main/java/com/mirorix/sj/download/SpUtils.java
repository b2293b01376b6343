/*
 * Lazily creates one process-wide wrapper over a private SharedPreferences file, with string and
 * long reads and writes. Writes use apply, so a value can be read back in memory at once while it
 * reaches disk asynchronously.
 */
package com.mirorix.sj.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the SDK's SharedPreferences file "sj_sdk_sp".
 */
public class SpUtils {

    private static final String SP_NAME = "sj_sdk_sp";

    private static SpUtils instance;

    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The shared instance, created over the application context on first use.
     */
    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            // Falls back to the given context when getApplicationContext returns null. The first
            // caller's context fixes the instance for the rest of the process.
            instance = new SpUtils(appContext != null ? appContext : context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
