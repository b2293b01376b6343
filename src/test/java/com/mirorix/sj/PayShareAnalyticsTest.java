/*
 * Covers payment, sharing, analytics and lifecycle forwarding once the SDK has initialised. A pay
 * run logs in through the channel's dialog, checks the loading dialog and the pay dialog, then
 * verifies the order form's RSA signature with the public half of the key given to init. Paying
 * before login, paying under a changed user id and cancelling the pay dialog each end in their own
 * pay code. The other tests check that share and analytics calls reach the test plugins, and that
 * every lifecycle call reaches a registered activity callback and SimpleDefaultSDK's bean.
 */
package com.mirorix.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Base64;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.bean.SJShareParams;
import com.mirorix.sj.callinterface.IActivityCallback;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJAnalytics;
import com.mirorix.sj.plugin.SJPay;
import com.mirorix.sj.plugin.SJShare;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.pluginimpl.SimpleDefaultSDK;
import com.mirorix.sj.pluginimpl.Testbean;
import com.mirorix.sj.testplugins.RecordingAnalytics;
import com.mirorix.sj.testplugins.RecordingShare;
import com.mirorix.sj.view.LoadingDialog;

import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PayShareAnalyticsTest extends SdkTestSupport {

    @Test
    public void payAfterLoginSignsTheOrderAndSucceeds() throws Exception {
        initSdk();
        loggedIn();
        SJPay.getInstance().pay(params());
        Dialog loading = ShadowDialog.getLatestDialog();
        // pay shows a LoadingDialog straight away, before the order answer comes back.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog payDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The pay string handed to SimpleDefaultSDK carries the product id from params().
        assertTrue(SimpleDefaultSDK.getInstance().getPayStr().contains("productId=p1"));
        // Confirming gives pay code 12 and result code 12, and the pay text keeps the price 6.99.
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> listener.has("pay 12"));
        assertTrue(listener.has("result 12"));
        assertTrue(listener.text("pay 12").contains("paid 6.99"));

        // The order's sign: SHA1withRSA over the sorted non-empty signed fields and the app key.
        Map<String, String> order = new TreeMap<>(server.received("/pay/getOrderId").get(0));
        // The price 6.99 is posted as amount "6".
        assertEquals("6", order.get("amount"));
        assertEquals(SJSDK.getInstance().getNetIP(), order.get("userip"));
        // sign is taken out because it is not part of the signed text.
        String sign = order.remove("sign");
        // These four fields are sent but left out of the signed text.
        order.keySet().removeAll(Arrays.asList("version", "device", "real_device", "userip"));
        // Fields whose value is empty or "0" are not signed either.
        order.values().removeAll(Arrays.asList("", "0"));
        StringBuilder data = new StringBuilder();
        // TreeMap keeps the keys sorted, so the text is key=value pairs joined by '&' in that
        // order.
        for (Map.Entry<String, String> e : order.entrySet()) {
            data.append(data.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(TestKeys.PUBLIC_KEY, Base64.DEFAULT))));
        // The app key "appkey" passed to init is appended with no separator.
        verifier.update((data + "appkey").getBytes("UTF-8"));
        // Verifies with the public key paired with PRIVATE_KEY, which init received.
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
    }

    @Test
    public void payBeforeLoginRefusedOrderAndCancel() {
        initSdk();
        // Paying before any login is answered with pay code 13.
        SJPay.getInstance().pay(params());
        waitFor(() -> listener.has("pay 13"));

        loggedIn();
        String user = SJSDK.getInstance().getSjUserID();
        // With the user id swapped, the order is refused, again as 13, and its text carries the
        // order state 0.
        SJSDK.getInstance().setSjUserID("424242");
        listener.clear();
        SJPay.getInstance().pay(params());
        waitFor(() -> listener.has("pay 13"));
        assertTrue(listener.text("pay 13"), listener.text("pay 13").contains("state =0"));

        // Restoring the id lets the order through to the pay dialog, whose negative button cancels
        // with code 14.
        SJSDK.getInstance().setSjUserID(user);
        SJPay.getInstance().pay(params());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> listener.has("pay 14"));
    }

    @Test
    public void shareGoesThroughThePluginNamedInTheAsset() {
        initSdk();
        // Init hands the game activity to the share plugin named in the asset.
        assertTrue(RecordingShare.activity == activity);
        SJShareParams p = new SJShareParams();
        p.setTitle("Come and play");
        SJShare.getInstance().share(p);
        assertTrue(RecordingShare.shared.toString().contains("Come and play"));
        // Share reports code 18 to the listener.
        assertTrue(listener.has("share 18"));
    }

    @Test
    public void analyticsPluginsGetEveryEvent() {
        // events is static; it is cleared before init adds its own entries.
        RecordingAnalytics.events.clear();
        initSdk();
        SJSDK.getInstance().onResume();
        SJSDK.getInstance().onPause();
        SJAnalytics a = SJAnalytics.getInstance();
        a.setRegister(activity, "u1", "phone", true);
        a.setLoginSuccess(activity, "u1");
        a.setOrder(activity, "o1", "CNY", "6");
        a.setPayment(activity, "o1", "alipay", "CNY", "6", "p1", "Gems", "60 gems", "1");
        a.setEvent(activity, "level", "5");
        a.setAdjustPayEvent(activity, "tok", 6.5, "CNY");
        // "new true" and "init" come from initSdk, ahead of resume and pause.
        assertEquals(Arrays.asList("new true", "init", "resume", "pause", "register u1", "login u1", "order o1 6",
                "payment o1", "event level 5", "adjust tok 6.5 CNY"), RecordingAnalytics.events);
    }

    @Test
    public void lifecycleReachesEveryActivityCallback() {
        initSdk();
        List<String> calls = new ArrayList<>();
        SJSDK sdk = SJSDK.getInstance();
        // The dynamic proxy answers equals by identity and records every other method's name in
        // call order.
        sdk.setActivityCallback((IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IActivityCallback.class}, (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : calls.add(method.getName())));
        sdk.onCreate(null);
        sdk.onStart();
        sdk.onRestart();
        sdk.onResume();
        sdk.onNewIntent(null);
        sdk.onActivityResult(1, 0, null);
        sdk.onRequestPermissionResult(5, new String[0], new int[0]);
        sdk.onConfigurationChanged(new Configuration());
        sdk.onWindowFocusChanged(true);
        sdk.onBackPressed();
        sdk.onSaveInstanceState(new Bundle());
        sdk.attachBaseContext(activity);
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
        // Each call appears once, in the order it was made.
        assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onResume", "onNewIntent", "onActivityResult",
                "onRequestPermissionResult", "onConfigurationChanged", "onWindowFocusChanged", "onBackPressed",
                "onSaveInstanceState", "attachBaseContext", "onPause", "onStop", "onDestroy"), calls);
        // The bean's flags show the same calls also reached SimpleDefaultSDK; onCreate,
        // onWindowFocusChanged and attachBaseContext are not checked there.
        Testbean bean = SimpleDefaultSDK.getInstance().getBean();
        assertTrue(bean.isOnStart() && bean.isOnRestart() && bean.isOnResume() && bean.isOnNewIntent()
                && bean.isOnActivityResult() && bean.isOnRequestPermissionResult() && bean.isOnConfigurationChanged()
                && bean.isOnBackPressed() && bean.isOnSaveInstanceState() && bean.isOnPause() && bean.isOnStop()
                && bean.isOnDestroy());
    }

    /**
     * Waits for auth 6, the verified token, then resets the dialog record so later waits on
     * getLatestAlertDialog see only new dialogs.
     */
    private void loggedIn() {
        login("payer", "pw");
        waitFor(() -> listener.has("auth 6"));
        ShadowAlertDialog.reset();
    }

    /**
     * Order fields shared by every pay test: price 6.99 and zone id "0".
     */
    private static SJPayParams params() {
        SJPayParams p = new SJPayParams();
        p.setProductId("p1");
        p.setProductName("Gems");
        p.setProductDesc("60 gems");
        p.setPrice(6.99);
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setZoneId("0");
        p.setServerId("s1");
        p.setServerName("One");
        p.setExtension("cp-ext");
        return p;
    }
}
