/*
 * Stand-in for the outside device-id library com.mirorix.ktdeviceutil, which no registry serves:
 * only the members the SDK calls. Neither id is ever null: both go into request maps that refuse
 * null values.
 */
package com.mirorix.ktdeviceutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class MiroRixDeviceUtil {

    /**
     * The device's ANDROID_ID, or an id made once and kept in the app's preferences.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("ktdeviceutil", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * The IMEI where the system gives it (READ_PHONE_STATE, older systems), else the device id.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null && !imei.isEmpty()) {
                return imei;
            }
        } catch (Exception e) {
            // no permission or no phone: fall back below
        }
        return getDeviceID(context);
    }
}
