package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for China Mobile's MM billing SDK, which no registry serves. Init succeeds; every order
 * finishes unpaid.
 */
public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_NOT_PAID = 401;
	private static Purchase instance = null;

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.i("Purchase", "setAppInfo " + appId);
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, int count, String userData, boolean repeated,
			OnPurchaseListener listener) {
		Log.i("Purchase", "order " + payCode + " x" + count);
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		// The listener is called at once, before order returns, whereas the real SDK first shows
		// the player a payment screen.
		listener.onBillingFinish(ORDER_NOT_PAID, result);
	}

	public static String getReason(int code) {
		return code == INIT_OK ? "init finished" : code == ORDER_NOT_PAID ? "not paid" : "code " + code;
	}
}
