/*
 * Application that, in onCreate, loads the native library megjb and then initialises the dcLoader
 * Utils SDK with this Application, logging the info string passed to each PayResult callback.
 */
package com.valvizo.pvzoriginal;

import android.app.Application;
import android.util.Log;

import com.unicom.dcLoader.Utils;

public  class ChinaMobileRootApplication extends Application{
	
	@Override
	public void onCreate() {
		Log.i("ChinaMobileRootApplication", "System.loadLibrary start.");
		System.loadLibrary("megjb");	
		Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String pResult, int pType, int pReturnCode, String pInfo) {
				Log.e("ChinaUnicom" , "ChinaMobileUnicom init. " + pInfo);
			}
		});
		Log.i("ChinaMobileRootApplication", "System.loadLibrary end.");
	}	
}
