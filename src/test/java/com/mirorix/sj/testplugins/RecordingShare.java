package com.mirorix.sj.testplugins;

import android.app.Activity;

import com.mirorix.sj.bean.SJShareParams;
import com.mirorix.sj.callinterface.IShare;
import com.mirorix.sj.platform.SJSDK;

/** A share plug-in named in the tests' SJ_plugin_config.xml: shares and reports code 18. */
public class RecordingShare implements IShare {
    public static Activity activity;
    public static SJShareParams shared;

    public RecordingShare(Activity activity) {
        RecordingShare.activity = activity;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "share".equals(methodName);
    }

    @Override
    public void share(SJShareParams params) {
        shared = params;
        SJSDK.getInstance().onShare(18);
    }
}
