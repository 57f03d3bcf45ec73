package com.baidu.frontia;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/** Stand-in for Baidu Frontia's Application, which no registry serves: it logs its init. */
public class FrontiaApplication extends Application {
	public static void initFrontiaApplication(Context context) {
		Log.i("FrontiaApplication", "initFrontiaApplication " + context.getPackageName());
	}
}
