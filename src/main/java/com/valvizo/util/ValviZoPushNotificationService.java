package com.valvizo.util;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;

/**
 * The game's side of the push notifications: starts the daemon and tells it of the user.
 */
public class ValviZoPushNotificationService {
	private static ValviZoPushNotificationService _thisInstance = null;
	private Activity ownActivity = null;

	public static synchronized ValviZoPushNotificationService Instance() {
		if (_thisInstance == null)
			_thisInstance = new ValviZoPushNotificationService();
		return _thisInstance;
	}

	public void SetOwnActivity(Activity activity) {
		ownActivity = activity;
		NtfUtil.context = activity.getApplicationContext();
	}

	/**
	 * Keeps the mode and the user id where the daemon reads them, and starts it for this game.
	 */
	public void StartService(int isProductMode, String userUniqID) {
		NtfUtil.SaveDatalocal("isProductMode", String.valueOf(isProductMode));
		NtfUtil.SaveDatalocal("userUniqID", userUniqID);
		Intent intent = new Intent(ownActivity, ValviZoDaemonService.class);
		intent.putExtra("pck", ownActivity.getPackageName());
		ownActivity.startService(intent);
	}

	/**
	 * Keeps the time of the user's last operation and, with the daemon running, tells its events.
	 */
	public void SetUserLastOpt(String userID) {
		NtfUtil.SaveDatalocal("lstUserOpt_" + userID, NtfUtil.GetDateStr(new Date()));
		ValviZoNotificationManager manager = ValviZoNotificationManager.getInstance(NtfUtil.GetPCPService());
		if (manager != null)
			manager.UpdateSkedualTime(ownActivity.getPackageName());
	}

	/** The extra that a notification's launch intent carries. */
	public static String getSrvkey() {
		return "ValviZoSrvKey";
	}

	/** The extra that carries a notification's reward. */
	public static String getSrvRwdKey() {
		return "ValviZoSrvRwdKey";
	}
}
