package mm.purchasesdk;

import java.util.HashMap;

/** Stand-in for the MM billing SDK's listener (see Purchase). */
public interface OnPurchaseListener {
	void onBillingFinish(int statusCode, HashMap paramMap);

	void onQueryFinish(int statusCode, HashMap paramMap);

	void onUnsubscribeFinish(int statusCode);

	void onInitFinish(int statusCode);

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();
}
