/*
 * Callback with a single success notification and no failure method.
 */
package com.mirorix.sj.callinterface;

public interface IPermissionCallBack {
    void success();
}
