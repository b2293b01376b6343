/*
 * Receives SDK results through a deprecated generic onResult and separate callbacks for init,
 * login, account switch, logout, share, auth with a UToken, and payment, each taking an int status
 * first.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.verify.UToken;

public interface ISJSDKListener {
    @Deprecated
    void onResult(int retCode, String result);
    void onInitResult(int aStatus, String aMsg);
    void onLoginResult(int aStatus, String aMsg);
    void onSwitchAccount(int aStatus);
    /**
     * Overload of onSwitchAccount that also carries a message.
     */
    void onSwitchAccount(int aStatus, String aMsg);
    void onLogout(int aStatus);
    void onShare(int aStatus);
    void onAuthResult(int aStatus, UToken token);
    void onPayResult(int aStatus, String aMsg);
}
