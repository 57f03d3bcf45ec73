package com.valvizo.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The notification system's local store and shared state.
 */
public class NtfUtil {
	private static final String PREFERENCE = "ValviZoNotification";

	/** The format of the stored times, which the events read back. */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** The running daemon service; null until it is created. */
	static ValviZoDaemonService pcpService = null;

	/** Where the data is kept: the daemon, or the game's activity before the daemon runs. */
	static Context context = null;

	public static ValviZoDaemonService GetPCPService() {
		return pcpService;
	}

	public static void SaveDatalocal(String key, String value) {
		context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * Returns "none" for a key that was never saved.
	 */
	public static String GetLocalString(String key) {
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(key, "none");
	}

	public static String GetDateStr(Date date) {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}
}
