package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Unicom's pay SDK, which no registry serves. Init reports an info text; every
 * payment answers the failure result 2.
 */
public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int resultcode, int cpparam, String error);
	}

	private static Utils instance = null;

	public static synchronized Utils getInstances() {
		if (instance == null)
			instance = new Utils();
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		listener.PayResult(null, 0, 0, "stand-in SDK ready");
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		Log.i("Utils", "pay " + code);
		listener.PayResult(code, 2, 0, "not paid");
	}
}
