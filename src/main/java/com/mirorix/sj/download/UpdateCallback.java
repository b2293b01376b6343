package com.mirorix.sj.download;

/**
 * Reports the update check; true means a newer build is offered, so the SDK's start stops there.
 */
public interface UpdateCallback {
     void  onUpdateCallback(boolean isUpdate) ;
}
