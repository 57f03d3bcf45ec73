/*
 * Computes the MD5 digest of the host activity's first package signature as a lowercase hex
 * string. It returns an empty string if any lookup or digest step throws.
 */
package com.valvizo.signal;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

public class SignalChecker {
	private Activity mThisActivity = null; 
	public SignalChecker(Activity activity){
		mThisActivity = activity;				
	}
	
	public String GetSignal(int arg){		
	    PackageInfo packageInfo = null;
	    String strSignal = "";
		try {
			packageInfo = mThisActivity.getPackageManager()
					.getPackageInfo(mThisActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[]    signArr = packageInfo.signatures;
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Only the first signature in the array is hashed.
			byte[] mdbytes = digest.digest(signArr[0].toByteArray());
			StringBuffer md5Str = new StringBuffer();
			for(int i = 0;i < mdbytes.length; i++){
				// Masking the byte to 0xFF and ORing with 0xFFFFFF00 gives an eight-digit hex
				// string such as ffffff0a, and substring(6) keeps the last two digits, so the byte
				// 0x0A becomes 0a with its leading zero.
				md5Str.append(Integer.toHexString(0xFF & mdbytes[i] | 0xFFFFFF00).substring(6));
			}
			strSignal = md5Str.toString();
			Log.d("*********************** ", strSignal);
			
		} catch (Exception e) {
			e.printStackTrace();

			return "";
		}		
		return strSignal;
	}	
}
