/*
 * Checks how the SDK starts. The running application reads the packaged server address, app key
 * and plugin list, proxy applications named in manifest meta-data each receive the application
 * events, and init is held until the game forwards a granted phone-state permission. The server
 * and the callback recorder come from SdkTestSupport.
 */
package com.mirorix.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirorix.sj.platform.SJApplication;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJShare;
import com.sj.sdk.RecordingProxy;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends SdkTestSupport {

    @Test
    public void appStartReadsSettingsAndPluginList() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SJApplication);
        // Port 18080 is the one SdkTestSupport's server listens on, so the SDK's requests reach
        // it.
        assertEquals("http://127.0.0.1:18080", SJSDK.getInstance().getSJServerURL());
        assertEquals("channel-key", SJSDK.getInstance().getChannelAppkey());

        initSdk();
        // The gameinit post is sent off the main thread, so the test polls until the server has
        // recorded it.
        waitFor(() -> !server.received("/v1_0/app/gameinit").isEmpty());
        assertEquals("sujie", server.received("/v1_0/app/gameinit").get(0).get("pchannel"));
        assertTrue(SJShare.getInstance().isSupport("share"));
    }

    @Test
    public void proxyApplicationsNamedInMetaDataGetTheAppEvents() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        // The list holds a relative name, an empty entry and a missing class; with the game
        // application below, the expected list counts two proxies, so the bad entries add none.
        meta.putString("SJ_APPLICATION_PROXY_NAME", ".RecordingProxy,,com.sj.sdk.NoSuchProxy");
        meta.putString("SJ_Game_Application", "com.sj.sdk.RecordingProxy");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // events is static, so entries from earlier tests are cleared first.
        RecordingProxy.events.clear();

        SJApplication game = new SJApplication();
        game.attachBaseContext(app.getBaseContext());
        game.onCreate();
        game.onConfigurationChanged(new Configuration());
        game.onTerminate();
        assertEquals(Arrays.asList("attach", "attach", "create", "create", "configuration", "configuration",
                "terminate", "terminate"), RecordingProxy.events);
    }

    @Test
    public void initWaitsForTheLocalPermissions() {
        Activity game = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures = SIGNED;
        // Unlike startSdk, the phone-state permission is not granted here, so init asks for it.
        SJSDK.getInstance().init(game, 7, "appkey", PRIVATE_KEY, listener);
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {"android.permission.READ_PHONE_STATE"};

        // Request code 1 is the one the SDK asked with; a denial must show a dialog and hold init
        // back.
        SJSDK.getInstance().onRequestPermissionResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(listener.has("init 1"));

        // The same request answered with a grant lets init finish, and its result arrives
        // asynchronously.
        SJSDK.getInstance().onRequestPermissionResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> listener.has("init 1"));
    }
}
