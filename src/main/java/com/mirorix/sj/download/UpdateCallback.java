package com.mirorix.sj.download;

/**
 * Reports update completion; true means the update failed.
 */
public interface UpdateCallback {
     void  onUpdateCallback(boolean isFail) ;
}
