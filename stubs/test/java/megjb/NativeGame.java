package megjb;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native library libmegjb, which is not rebuilt: one Robolectric shadow per
 * bridge receives what the bridge sends to native_onResponseCodeCallback and logs it, in order, under
 * the tag "megjb" (registered in robolectric.properties).
 */
public class NativeGame {
	static void receive(String bridge, long eventId, int code) {
		Log.i("megjb", bridge + " " + eventId + " " + code);
	}

	/** What the game received so far, in order, as "bridge eventId code". */
	public static List<String> received() {
		List<String> received = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("megjb"))
			received.add(item.msg);
		return received;
	}

	@Implements(className = "ChinaMobileBilling", isInAndroidSdk = false)
	public static class ChinaMobileBillingNative {
		@Implementation
		protected static void native_onResponseCodeCallback(long eventId, int code) {
			receive("ChinaMobileBilling", eventId, code);
		}
	}

	@Implements(className = "ChinaMobileMM", isInAndroidSdk = false)
	public static class ChinaMobileMMNative {
		@Implementation
		protected static void native_onResponseCodeCallback(long eventId, int code) {
			receive("ChinaMobileMM", eventId, code);
		}
	}

	@Implements(className = "ChinaTelecom", isInAndroidSdk = false)
	public static class ChinaTelecomNative {
		@Implementation
		protected static void native_onResponseCodeCallback(long eventId, int code) {
			receive("ChinaTelecom", eventId, code);
		}
	}

	@Implements(className = "ChinaUnicom", isInAndroidSdk = false)
	public static class ChinaUnicomNative {
		@Implementation
		protected static void native_onResponseCodeCallback(long eventId, int code) {
			receive("ChinaUnicom", eventId, code);
		}
	}
}
