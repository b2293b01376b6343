package com.mirorix.sj.pluginimpl;

import android.app.Activity;

import com.mirorix.sj.bean.SJUserExtraData;
import com.mirorix.sj.callinterface.IUser;

/**
 * User side of the simulated channel: starts SimpleDefaultSDK and passes the work to it. Every
 * method name reports as supported; what the simulated channel lacks does nothing.
 */
public class SimpleDefaultUser implements IUser {

	public SimpleDefaultUser(Activity context) {
		// Every new instance calls SimpleDefaultSDK's init again with its Activity.
		SimpleDefaultSDK.getInstance().init(context);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// True for any name, including the no-op methods below, so SJUser.isSupport cannot tell
		// them apart.
		return true;
	}

	@Override
	public void login() {
		SimpleDefaultSDK.getInstance().login();
	}

	@Override
	public void loginCustom(String param) {
	}

	@Override
	public void switchLogin() {
		SimpleDefaultSDK.getInstance().switchLogin();
	}

	@Override
	public boolean showAccountCenter() {
		// false, because the simulated channel has no account center.
		return false;
	}

	@Override
	public void logout() {
		SimpleDefaultSDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(SJUserExtraData data) {
		SimpleDefaultSDK.getInstance().submitExtraData(data);
	}

	@Override
	public void exit() {
	}

	@Override
	public void postGiftCode(String giftCode) {
	}

	@Override
	public void realNameRegister() {
	}

	@Override
	public void queryAntiAddiction() {
	}
}
