/*
 * Application subclass whose startup runs the parent's creation, initializes the Frontia
 * application with the application context, then loads the native library megjb, logging before
 * and after.
 */
package com.valvizo.Baiduduoku;

import android.util.Log;

import com.baidu.frontia.FrontiaApplication;

public class BaiduduokuRootApplication extends FrontiaApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        FrontiaApplication.initFrontiaApplication(this.getApplicationContext());
        Log.i("BaiduduokuRootApplication", "System.loadLibrary start.");
        System.loadLibrary("megjb");
        Log.i("BaiduduokuRootApplication", "System.loadLibrary end.");
    }
}
