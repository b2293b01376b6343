/*
 * Plugin contract for sharing from SJShareParams; its plugin type constant is 4.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJShareParams;

public interface IShare extends IPlugin{
    int PLUGIN_TYPE = 4;
    void share(SJShareParams params);
}
