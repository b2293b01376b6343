/*
 * Activity that shows which SimpleDefaultSDK entry points and lifecycle callbacks have run, read
 * from the shared Testbean. Each logout, switch-login, submit and pay row turns green and fills in
 * its detail only when its flag is set. The lifecycle row always turns green and lists every
 * callback flag. Back asks MyWindowManager to create the control view and then closes the page.
 */
package com.mirorix.sj.pluginimpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.ResourceHelper;

public class SujieTestLog extends Activity {
	TextView tv_logout;
	TextView tv_logouted;

	TextView tv_swlogin;
	TextView tv_swlogined;

	TextView tv_sub;
	TextView tv_subed;

	TextView tv_pay;
	TextView tv_payed;

	TextView tv_life;
	TextView tv_lifed;

	/**
	 * Taken from SimpleDefaultSDK in initView, so it shows the same flags the SDK wrote.
	 */
	Testbean bean;
	MyWindowManager myWindowManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is looked up by name at runtime in this app's package.
		int layoutID = getResources().getIdentifier("sj_test_view", "layout", getPackageName());
		setContentView(layoutID);

		initView();

	}

	/**
	 * Field initializer, so SJSDK's context is read when the activity object is built, before
	 * onCreate. It is used only for resource ID lookups.
	 */
	Context context = SJSDK.getInstance().getContext();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Creates the control view on the application object before finishing. False is
			// returned for every key.
			myWindowManager.createControlView(SJSDK.getInstance().getApplication());
			finish();
		}

		return false;
	}

	private void initView() {
		tv_logout = findViewById(ResourceHelper.getId(context, "sj_log_logout"));
		tv_logouted = findViewById(ResourceHelper.getId(context, "sj_log_logout_"));
		tv_swlogin = findViewById(ResourceHelper.getId(context, "sj_log_swlogin"));
		tv_swlogined = findViewById(ResourceHelper.getId(context, "sj_log_swlogin_"));
		tv_sub = findViewById(ResourceHelper.getId(context, "sj_log_sub"));
		tv_subed = findViewById(ResourceHelper.getId(context, "sj_log_sub_"));
		tv_pay = findViewById(ResourceHelper.getId(context, "sj_log_pay"));
		tv_payed = findViewById(ResourceHelper.getId(context, "sj_log_pay_"));
		tv_life = findViewById(ResourceHelper.getId(context, "sj_log_life"));
		tv_lifed = findViewById(ResourceHelper.getId(context, "sj_log_life_"));

		bean = SimpleDefaultSDK.getInstance().getBean();
		myWindowManager = MyWindowManager.getInstance();

		showView();
	}

	private void showView() {
		// 颜色资源id
		int greencolor = ResourceHelper.getColorId(context, "sj_green");
		// A row whose flag is unset keeps its layout defaults.
		if (bean.isLogouted()) {
			tv_logout.setBackgroundResource(greencolor);
			tv_logouted.setText(getResources().getString(ResourceHelper.getStringId(context, "sj_test_ok")));
		}

		if (bean.isIssubed()) {
			tv_sub.setBackgroundResource(greencolor);
			tv_subed.setText(SimpleDefaultSDK.getInstance().getSubStr());
		}

		if (bean.isPayed()) {
			String payparam = SimpleDefaultSDK.getInstance().getPayStr();

			tv_pay.setBackgroundResource(greencolor);
			tv_payed.setText(payparam);
		}

		if (bean.isIsswitchLogined()) {
			tv_swlogin.setBackgroundResource(greencolor);
			tv_swlogined.setText(getResources().getString(ResourceHelper.getStringId(context, "sj_test_ok")));
		}

		// One line per callback, for example "onStart = true".
		String actlife = "onActivityResult = " + bean.isOnActivityResult() + "\n onCreate = " + bean.isOnCreate()
				+ "\n onStart = " + bean.isOnStart() + "\n onPause = " + bean.isOnPause() + "\n onResume = "
				+ bean.isOnResume() + "\n onNewIntent = " + bean.isOnNewIntent() + "\n onStop = " + bean.isOnStop()
				+ "\n onDestroy = " + bean.isOnDestroy() + "\n onRestart = " + bean.isOnRestart()
				+ "\n onBackPressed = " + bean.isOnBackPressed() + "\n onConfigurationChanged = "
				+ bean.isOnConfigurationChanged() + "\n onRequestPermissionResult = "
				+ bean.isOnRequestPermissionResult() + "\n onSaveInstanceState(Bundle outState) = "
				+ bean.isOnSaveInstanceState();

		tv_life.setBackgroundResource(greencolor);
		tv_lifed.setText(actlife);
	}
}
