/*
 * Implements every IActivityCallback method as an empty body, so a subclass overrides only the
 * events it needs. No method reads its arguments, so null arguments do nothing here.
 */
package com.mirorix.sj.callinterfaceimpl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirorix.sj.callinterface.IActivityCallback;

/**
 * IActivityCallback with empty methods: override the ones wanted.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The name is the singular onRequestPermissionResult, not Activity's
     * onRequestPermissionsResult; an override must use this spelling to replace this method.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void attachBaseContext(Context newBase) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
