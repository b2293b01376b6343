/*
 * Activity lifecycle and event hooks matching the Android Activity callbacks, from
 * attachBaseContext and onCreate through onDestroy. It also covers activity results, permission
 * results, configuration changes, back presses, state saving and window focus, so that an
 * implementer can receive each of these events.
 */
package com.mirorix.sj.callinterface;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle bundle);

    void attachBaseContext(Context newBase);

    void onWindowFocusChanged(boolean hasFocus);
}
