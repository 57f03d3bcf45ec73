package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Duoku's single-player platform SDK, which no registry serves: it logs what it
 * is given.
 */
public class DKPlatform {
	private static DKPlatform instance = null;

	public static synchronized DKPlatform getInstance() {
		if (instance == null)
			instance = new DKPlatform();
		return instance;
	}

	public void init(Activity activity, DKPlatformSettings settings, Object initListener) {
		Log.i("DKPlatform", "init " + settings.appId + " " + settings.mode + " orientation " + settings.orientation);
	}

	public void stopSuspenstionService(Context context) {
		Log.i("DKPlatform", "stopSuspenstionService");
	}
}
