/*
 * Holds at most one floating icon and one user-center view behind a process-wide instance. Each
 * create call is a no-op while its view exists, and each remove call detaches the view through the
 * given context's window manager and clears the field, so the next create builds a new one.
 * FloatNormalView reads SDKVERSION to choose its window type.
 */
package com.mirorix.sj.pluginimpl;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class MyWindowManager {

    // 单例模式
    private static MyWindowManager instance;

    // 屏幕展示页面
    private UserCenterView controlView;
    // 小图标页面
    private FloatNormalView normalView;

    //android版本识别
    final int SDKVERSION = Build.VERSION.SDK_INT;

    private MyWindowManager() {

    }

    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static MyWindowManager getInstance() {
        if (instance == null) {
            instance = new MyWindowManager();
        }
        return instance;
    }

    // 创建悬浮图标页面
    public void createNormalView(Context context) {
        if (normalView == null) {
            normalView = new FloatNormalView(context);
        }
    }

    // 移除悬浮光标
    public void removeNormalView(Context context) {
        if (normalView != null) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Clearing the field after removal lets the next createNormalView build and add a
            // fresh icon.
            windowManager.removeView(normalView);
            normalView = null;
        }
    }

    // 创建用户中心页面
    public void createControlView(Context context) {
        if (controlView == null) {
            controlView = new UserCenterView(context);
        }
    }

    // 移除用户中心
    public void removeControlView(Context context) {
        if (controlView != null) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(controlView);
            controlView = null;
        }
    }

}
