/*
 * Hands every payment to the SimpleDefaultSDK singleton and reports every method name as
 * supported.
 */
package com.mirorix.sj.pluginimpl;

import com.mirorix.sj.bean.SJPayParams;
import com.mirorix.sj.callinterface.IPay;

public class SimpleDefaultPay implements IPay {

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void pay(SJPayParams data) {
		SimpleDefaultSDK.getInstance().pay(data);
	}
	
}
