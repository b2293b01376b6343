package com.mirorix.sj;

import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJUser;
import com.mirorix.sj.pluginimpl.FloatNormalView;
import com.mirorix.sj.pluginimpl.SujieTestLog;
import com.mirorix.sj.pluginimpl.UserCenterView;
import com.mirorix.sj.utils.ResourceHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class UserJobsTest extends SdkTestSupport {

    @Test
    public void loginGetsTokenAndShowsIcon() throws Exception {
        initSdk();
        login("alice", "pw");
        waitFor(() -> listener.has("auth 6"));
        waitFor(() -> overlay(FloatNormalView.class) != null);

        JSONObject data = new JSONObject(listener.text("login 3"));
        assertEquals("alice", data.getString("username"));
        assertEquals(data.getString("userID"), SJSDK.getInstance().getSjUserID());
        assertEquals(data.getString("token"), listener.token.getToken());
        assertEquals("sj_" + data.getString("userID"), SJSDK.getInstance().getSDKUserID());
        // The address the server saw, fetched at init, goes with the login and token requests.
        assertEquals("127.0.0.1", SJSDK.getInstance().getNetIP());
        assertEquals("127.0.0.1", server.received("/v1_0/sujie/login").get(0).get("userip"));
        assertEquals("127.0.0.1", server.received("/user/getToken").get(0).get("ip"));
    }

    @Test
    public void loginCancelRefusalAndRefusedToken() {
        initSdk();
        SJUser.getInstance().login();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> listener.has("login 5"));

        login("bob", "");
        waitFor(() -> listener.has("login 4"));
        assertFalse(listener.has("login 3"));

        // A channel's login answer with a token the server never issued.
        SJSDK.getInstance().onLoginResult(3, "{\"userID\":1,\"token\":\"forged\"}");
        waitFor(() -> listener.has("auth 7"));
        assertEquals(null, SJSDK.getInstance().getSjUserID());
        assertEquals(null, overlay(FloatNormalView.class));
    }

    @Test
    public void loginTwiceWithAnotherPasswordIsRefused() {
        initSdk();
        login("carol", "right");
        waitFor(() -> listener.has("auth 6"));
        login("carol", "wrong");
        waitFor(() -> listener.has("login 4"));
    }

    @Test
    public void switchAccountAndLogoutRemoveTheIcon() {
        initSdk();
        loggedIn("dave");

        SJUser.getInstance().switchLogin();
        assertTrue(listener.has("logout 10"));
        assertEquals(null, overlay(FloatNormalView.class));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        fill(again, "erin", "pw");
        waitFor(() -> overlay(FloatNormalView.class) != null);

        listener.clear();
        SJUser.getInstance().logout();
        assertTrue(listener.has("logout 10"));
        assertEquals(null, overlay(FloatNormalView.class));
    }

    @Test
    public void iconOpensUserCenterAndItsButtonsWork() {
        initSdk();
        loggedIn("frank");
        assertEquals(TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay(FloatNormalView.class).getLayoutParams()).type);

        // Dragging the icon moves it and opens nothing.
        View icon = overlay(FloatNormalView.class).findViewById(ResourceHelper.getId(activity, "sj_float"));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200));
        idle();
        assertEquals(null, overlay(UserCenterView.class));

        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0)); // a tap opens the centre
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        idle();
        assertEquals(null, overlay(FloatNormalView.class));
        assertEquals(TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay(UserCenterView.class).getLayoutParams()).type);
        click(overlay(UserCenterView.class), "sj_return");
        assertEquals(null, overlay(UserCenterView.class));

        click(overlay(FloatNormalView.class), "sj_float");
        listener.clear();
        click(overlay(UserCenterView.class), "switchlogin");
        assertTrue(listener.has("logout 10"));
        assertEquals(null, overlay(UserCenterView.class));
        fill(ShadowAlertDialog.getLatestAlertDialog(), "frank", "pw");
        waitFor(() -> overlay(FloatNormalView.class) != null);

        click(overlay(FloatNormalView.class), "sj_float");
        click(overlay(UserCenterView.class), "Testlog");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SujieTestLog.class.getName(), started.getComponent().getClassName());
        assertEquals(null, overlay(UserCenterView.class));
    }

    @Test
    public void testLogShowsRoleDataLogoutAndLifecycle() {
        initSdk();
        loggedIn("gina");
        SJUserExtraData role = new SJUserExtraData();
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setServerID("s1");
        SJUser.getInstance().submitExtraData(role);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("roleName=Hero"));
        SJSDK.getInstance().onActivityResult(1, 0, null);
        SJSDK.getInstance().onResume();
        click(overlay(FloatNormalView.class), "sj_float");
        click(overlay(UserCenterView.class), "logout");
        assertTrue(listener.has("logout 10"));

        SujieTestLog log = Robolectric.buildActivity(SujieTestLog.class).setup().get();
        assertTrue(text(log, "sj_log_sub_").contains("roleID=r1"));
        assertEquals("called", text(log, "sj_log_logout_"));
        assertEquals("", text(log, "sj_log_swlogin_"));
        String life = text(log, "sj_log_life_");
        assertTrue(life, life.startsWith("onActivityResult = true"));
        assertTrue(life, life.contains("onResume = true") && life.contains("onStop = false"));
    }

    private void loggedIn(String user) {
        listener.clear();
        login(user, "pw");
        waitFor(() -> listener.has("auth 6") && overlay(FloatNormalView.class) != null);
    }

    /** The overlay of that class on the window manager, or null. */
    private <T extends View> T overlay(Class<T> type) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
        for (View v : views) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** A touch at the icon's own point 10,10, with the finger moved by on the screen (the icon follows it). */
    private static MotionEvent touch(int action, float by) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10 + by, 10 + by, 0);
        event.setLocation(10, 10);
        return event;
    }

    private static void click(View root, String id) {
        assertTrue(root.findViewById(ResourceHelper.getId(root.getContext(), id)).performClick());
    }

    private static String text(SujieTestLog log, String id) {
        return ((TextView) log.findViewById(ResourceHelper.getId(log, id))).getText().toString();
    }
}
