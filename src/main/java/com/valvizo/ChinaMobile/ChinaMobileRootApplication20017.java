/*
 * Application subclass whose startup only loads the native library megjb, with a log line before
 * and after the load.
 */
package com.valvizo.ChinaMobile;

import android.app.Application;
import android.util.Log;

public class ChinaMobileRootApplication20017 extends Application {

  @Override
  public void onCreate() {
   Log.i("ChinaMobileRootApplication", "System.loadLibrary start.");
   System.loadLibrary("megjb");
   Log.i("ChinaMobileRootApplication", "System.loadLibrary end.");
  }
}
