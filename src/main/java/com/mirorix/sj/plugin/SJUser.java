/*
 * Holds the single user plug-in and forwards each call to it. init must run first: until then
 * userPlugin is null, so every void method does nothing and isSupport and showAccountCenter return
 * false. init asks PluginFactory for the plug-in configured for the user type and, when none is
 * built, falls back to SimpleDefaultUser over the SDK's context.
 */
package com.mirorix.sj.plugin;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.IUser;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.pluginimpl.SimpleDefaultUser;
import com.mirorix.sj.utils.Constants;

/**
 * SJSDK 用户类: hands each call to the user plug-in (type 1), or to the simulated channel.
 */
public class SJUser {

    private static SJUser instance;

    private IUser userPlugin;

    private SJUser() {

    }

    public static SJUser getInstance() {
        if (instance == null) {
            instance = new SJUser();
        }
        return instance;
    }

    /**
     * user初始化
     */
    public void init() {
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
        // Null here means no class is listed for the type or it could not be constructed. In
        // either case the simulated channel takes over, so after init returns userPlugin is
        // non-null.
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser(SJSDK.getInstance().getContext());
        }
    }

    public boolean isSupport(String method) {
        // Logs the plug-in on every query, printing null when init has not run.
        Log.i("SJSDK", "user plugin: " + userPlugin);
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void loginCustom(String param) {
        if (userPlugin != null) {
            userPlugin.loginCustom(param);
        }
    }

    public void switchLogin() {
        if (userPlugin != null) {
            userPlugin.switchLogin();
        }
    }

    public boolean showAccountCenter() {
        // Short-circuits to false before init, so no plug-in is consulted until one exists.
        return userPlugin != null && userPlugin.showAccountCenter();
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void submitExtraData(SJUserExtraData data) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void postGiftCode(String giftCode) {
        if (userPlugin != null) {
            userPlugin.postGiftCode(giftCode);
        }
    }

    public void realNameRegister() {
        if (userPlugin != null) {
            userPlugin.realNameRegister();
        }
    }

    public void queryAntiAddiction() {
        if (userPlugin != null) {
            userPlugin.queryAntiAddiction();
        }
    }
}
