package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the TalkingData game analytics SDK, which no registry serves. Its classes send no
 * report: each logs what it got under one tag.
 */
public class TalkingDataGA {
	static void report(String what) {
		Log.i("TalkingDataGA", what);
	}

	public static void onResume(Activity activity) {
		report("onResume");
	}

	public static void onPause(Activity activity) {
		report("onPause");
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onEvent(String eventId, Map<String, Object> params) {
		report("onEvent " + eventId + " " + new TreeMap<String, Object>(params));
	}
}
