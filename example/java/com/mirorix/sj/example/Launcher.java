package com.mirorix.sj.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SDKTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part, done by Robolectric: the app starts from the manifest (SJApplication), the
 * installed package is signed, the permissions the SDK's asset lists are granted, and
 * GameActivity is started. The main looper then runs until the init result and the login dialog
 * arrive. Start the stand-in server first (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("SJ app started: " + app.getClass().getName() + ", SJ server "
                + SJSDK.getInstance().getSJServerURL());
        // Gives the installed package one fixed signature, so code that reads the package's
        // signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102030405")};
        // The asset must be present and hold comma-separated names. Each name is trimmed, so "a,
        // b" grants "a" and "b". A missing asset gives null, and split then throws.
        for (String permission : SDKTools.getAssetConfigs(app, "SJ_permission_config.xml").split(",")) {
            shadowOf(app).grantPermissions(permission.trim());
        }

        Robolectric.buildActivity(GameActivity.class).setup();
        // The wait is capped at 20000 ms, which is 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            // idle() runs posted main-thread work, including the login posted from onInitResult.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets work off the main thread, such as server answers, post its results
            // before the next idle.
            Thread.sleep(20);
        }
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        // Reached on timeout: no dialog appeared within the 20 s.
        if (login == null) {
            throw new AssertionError("no login dialog");
        }
        System.out.println("SJ login dialog: " + shadowOf(login).getTitle() + " ["
                + login.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                + login.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
    }
}
