package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * Stand-in for China Mobile's game billing SDK, which no registry serves. Nothing is ever paid:
 * no pay code is activated and every billing answers the failure code 2.
 */
public class GameInterface {
	private static final String TAG = "GameInterface";

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity, String gameName, String cpName, String serviceTel,
			String cpCode, Object loginCallback) {
		Log.i(TAG, "initializeApp " + gameName + " " + cpName + " " + serviceTel);
	}

	public static boolean getActivateFlag(String billingIndex) {
		return false;
	}

	public static void doBilling(Activity activity, boolean isSmsMode, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " sms " + isSmsMode + " repeated " + isRepeated);
		callback.onResult(2, billingIndex, null);
	}

	public static void doBilling(Activity activity, int payType, int testPhase, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " type " + payType + " phase " + testPhase);
		callback.onResult(2, billingIndex, null);
	}

	/** Asks the player to confirm leaving the game. */
	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("Cancel", (dialog, which) -> callback.onCancelExit())
				.show();
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
