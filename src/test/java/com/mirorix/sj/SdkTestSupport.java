package com.mirorix.sj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.stubserver.SJServer;
import com.mirorix.sj.utils.ResourceHelper;
import com.mirorix.sj.verify.UToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the SDK as a game would, under Robolectric, against the stand-in SJ server on the port of
 * the shipped developer settings. The SDK's singletons live in the sandbox for the whole run, so
 * they are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    protected static SJServer server;
    protected static final String PRIVATE_KEY = TestKeys.PRIVATE_KEY;
    /**
     * The game is given this same array, and UpdateTest signs the good archive with it. Install
     * goes ahead only when the two match.
     */
    protected static final Signature[] SIGNED = {new Signature("0102030405")};

    protected Activity activity;
    protected final Recorder listener = new Recorder();

    @BeforeClass
    public static void startServer() throws Exception {
        startServer(0, "1");
    }

    protected static void startServer(int offeredVersion, String updateSwitch) throws Exception {
        // A running server holds port 18080, so it has to be stopped before one with other update
        // answers can start.
        if (server != null) {
            server.stop();
        }
        // 18080 has to match the server URL in the developer settings, which AppStartTest checks.
        server = new SJServer(18080, offeredVersion, updateSwitch);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @After
    public void dropSingletons() throws Exception {
        String[] names = {"platform.SJSDK", "plugin.SJPay", "plugin.SJShare", "plugin.SJUser", "plugin.SJAnalytics",
                "plugin.PluginFactory", "pluginimpl.SimpleDefaultSDK", "pluginimpl.MyWindowManager",
                "download.ApkUpdateUtils", "download.FileDownloadManager", "download.SpUtils",
                "utils.RSAEncryptUtils", "RetrofitManager.KTCSNetWorkManager"};
        // A class that is renamed or removed makes Class.forName throw, which fails every test in
        // teardown.
        for (String name : names) {
            Class<?> c = Class.forName("com.mirorix.sj." + name);
            for (Field f : c.getDeclaredFields()) {
                // Only static fields of the class's own type, the instance holders, are cleared.
                // This keeps one test's state out of the next.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** startSdk, then waits for the init result and the player's address. */
    protected void initSdk() {
        startSdk();
        // Init counts as finished only once code 1 has arrived and the player's IP is known. The
        // pay order sends that IP as userip.
        waitFor(() -> listener.has("init 1") && !SJSDK.getInstance().getNetIP().isEmpty());
    }

    /** A game Activity with the local permissions granted, and the SDK started on it (no wait). */
    protected void startSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting on the application keeps init from stopping at the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // An installed app is signed; Robolectric's is not.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = SIGNED;
        SJSDK.getInstance().init(activity, 7, "appkey", PRIVATE_KEY, listener);
    }

    /** Opens the simulated channel's login dialog and logs in with these. */
    protected void login(String user, String password) {
        SJUser.getInstance().login();
        fill(ShadowAlertDialog.getLatestAlertDialog(), user, password);
    }

    /** Types into the login dialog and presses its OK button. */
    protected void fill(AlertDialog dialog, String user, String password) {
        Context c = dialog.getContext();
        ((EditText) dialog.findViewById(ResourceHelper.getId(c, "sj_username"))).setText(user);
        ((EditText) dialog.findViewById(ResourceHelper.getId(c, "sj_password"))).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // Waits at most 10 s, with a 10 ms pause between rounds.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                // Network threads post their results to the main looper, and they only run when it
                // idles.
                idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail throws an AssertionError, which is not an Exception, so it passes this catch
            // unchanged. Only exceptions from the condition get wrapped.
            throw new AssertionError(e);
        }
    }

    /** Keeps every callback as "name code" (and its text in the next entry of texts). */
    public static class Recorder implements ISJSDKListener {
        /**
         * events and texts always grow together, so index i in one belongs to index i in the
         * other.
         */
        private final List<String> events = new ArrayList<>();
        private final List<String> texts = new ArrayList<>();
        /**
         * volatile because auth results arrive on other threads while the test thread reads this.
         */
        public volatile UToken token;

        /**
         * Callbacks come from network threads while the test thread polls, so every access is
         * synchronized.
         */
        private synchronized void add(String event, String text) {
            events.add(event);
            texts.add(text);
        }

        public synchronized void clear() {
            events.clear();
            texts.clear();
        }

        public synchronized boolean has(String event) {
            return events.contains(event);
        }

        public synchronized String text(String event) {
            // Gives the latest text for the event. If the event never arrived, lastIndexOf returns
            // -1 and get throws.
            return texts.get(events.lastIndexOf(event));
        }

        @Override
        public void onResult(int retCode, String result) {
            add("result " + retCode, result);
        }

        @Override
        public void onInitResult(int aStatus, String aMsg) {
            add("init " + aStatus, aMsg);
        }

        @Override
        public void onLoginResult(int aStatus, String aMsg) {
            add("login " + aStatus, aMsg);
        }

        @Override
        public void onSwitchAccount(int aStatus) {
            add("switch " + aStatus, null);
        }

        @Override
        public void onSwitchAccount(int aStatus, String aMsg) {
            add("switch " + aStatus, aMsg);
        }

        @Override
        public void onLogout(int aStatus) {
            add("logout " + aStatus, null);
        }

        @Override
        public void onShare(int aStatus) {
            add("share " + aStatus, null);
        }

        @Override
        public void onAuthResult(int aStatus, UToken token) {
            this.token = token;
            add("auth " + aStatus, String.valueOf(token));
        }

        @Override
        public void onPayResult(int aStatus, String aMsg) {
            add("pay " + aStatus, aMsg);
        }
    }
}
