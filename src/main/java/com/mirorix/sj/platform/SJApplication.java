/*
 * Forwards each application lifecycle callback to the SJSDK singleton after the framework's own
 * handling. The log helper is set up before the SDK's attach hook and torn down after its
 * terminate hook.
 */
package com.mirorix.sj.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.mirorix.sj.log.Log;

public class SJApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		SJSDK.getInstance().onAppCreate(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		Log.init(base);
		SJSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		SJSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		SJSDK.getInstance().onTerminate();
		Log.destory();
	}

}
