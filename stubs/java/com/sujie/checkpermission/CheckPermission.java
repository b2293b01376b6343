/*
 * Stand-in for the outside runtime-permission library com.sujie.checkpermission, which no
 * registry serves: only the members the SDK calls. Missing permissions are requested with request
 * code 1, the code CheckPermissionUtil and ApkUpdateUtils wait for in onRequestPermissionResult.
 */
package com.sujie.checkpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CheckPermission {

    public static final int REQUEST_CODE = 1;

    /**
     * true when every permission is granted; else requests the missing ones and returns false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            String name = permission.trim();
            if (activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /**
     * Tells the player which permissions were denied.
     */
    public static void showHintDialog(Activity activity, List<String> deniedPermissions) {
        new AlertDialog.Builder(activity)
                .setMessage("Permissions denied: " + deniedPermissions)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
