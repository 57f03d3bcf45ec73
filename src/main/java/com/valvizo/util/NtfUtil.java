package com.valvizo.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The notification system's local store and shared state.
 */
public class NtfUtil {
	private static final String PREFERENCE = "ValviZoNotification";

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

	/**
	 * The format that the stored times are read back with.
	 */
	public static String GetDateStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
