/*
 * Plugin contract for starting a payment from SJPayParams; its plugin type constant is 2.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJPayParams;

public interface IPay extends IPlugin{
    int PLUGIN_TYPE = 2;

    void pay(SJPayParams payParams);
}
