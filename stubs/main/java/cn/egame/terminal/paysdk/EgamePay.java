package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for China Telecom's Egame pay SDK, which no registry serves. Every payment fails.
 */
public class EgamePay {
	public static final int PAY_FAILED = -1;

	public static void init(Activity activity) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params.get("toolsAlias"));
		listener.payFailed(params, PAY_FAILED);
	}
}
