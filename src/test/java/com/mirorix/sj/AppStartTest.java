package com.mirorix.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirorix.sj.platform.SJApplication;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.plugin.SJShare;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends SdkTestSupport {

    @Test
    public void appStartReadsSettingsAndPluginList() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SJApplication);
        assertEquals("http://127.0.0.1:18080", SJSDK.getInstance().getSJServerURL());
        assertEquals("sujie", SJSDK.getInstance().getPChannel());

        initSdk();
        waitFor(() -> SJSDK.getInstance().getCurrChannel().equals("sujie") && server.received("/v1_0/app/gameinit").size() == 1);
        assertTrue(SJShare.getInstance().isSupport("share"));
    }
}
