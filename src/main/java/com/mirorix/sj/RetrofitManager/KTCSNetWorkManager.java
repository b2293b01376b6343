/*
 * Lazily created singleton that owns one KTCSNetWork and exposes it as a KTCSNetworkInterface
 * through getnet.
 */
package com.mirorix.sj.RetrofitManager;

public class KTCSNetWorkManager {
    private static KTCSNetWorkManager instance;
    private KTCSNetWork mNetwork = null;

    private KTCSNetWorkManager(){
        mNetwork = new KTCSNetWork();
    }

    public static KTCSNetWorkManager getInstance() {
        if(null == instance){
            instance = new KTCSNetWorkManager();
        }
        return instance;
    }

    /**
     * Static shortcut; its first call also creates the singleton.
     */
    public  static KTCSNetworkInterface getnet(){
        return KTCSNetWorkManager.getInstance().mNetwork;
    }
}
