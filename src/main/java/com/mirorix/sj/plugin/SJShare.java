/*
 * Holds the share plugin created by PluginFactory and passes share requests straight to it. init
 * must run before share or isSupport, and unlike SJPay no fallback plugin is used, so sharePlugin
 * stays null when none is configured.
 */
package com.mirorix.sj.plugin;

import com.mirorix.sj.bean.SJShareParams;
import com.mirorix.sj.callinterface.IShare;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.Constants;
import com.mirorix.sj.view.LoadingDialog;

public class SJShare {

	private static SJShare instance;

	private IShare sharePlugin;

	private boolean isSup = true;

	private LoadingDialog loadingDialog = null;

	/**
	 * 单例，不允许实例化
	 */
	private SJShare() {

	}

	public static SJShare getInstance() {
		if (instance == null) {
			instance = new SJShare();
		}
		return instance;
	}

	/**
	 * initShare
	 */
	public void init() {
		sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SHARE);
		if (sharePlugin == null) {
			isSup = false;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(SJSDK.getInstance().getContext());
		}
	}

	/**
	 * 是否支持指定的分享方法
	 * 
	 * @param method 方法名
	 * @return 是否支持
	 */
	public boolean isSupport(String method) {
		 Log.i("SJSDK", "pay:::::::::::::::::::::::share::::::::::::::::2" + sharePlugin);
		if (sharePlugin == null) {
			return false;
		}
		return sharePlugin.isSupportMethod(method);
	}
	/**
	 * share
	 * 
	 * @param params
	 */
	public void share(SJShareParams params) {
		// Requires that init found a plugin; isSupport returns false when it did not, so callers
		// can check first.
		sharePlugin.share(params);
		
	}

}
