/*
 * Runs purchases through the Utils pay library for native code and reports outcomes through
 * OnResponseCodeCallback. ChinaUnicomBilling posts the pay call to the UI thread and returns 0 at
 * once. The result listener later maps result codes 1, 2 and 3 to SUCCEED_SMS (0), FAILED (2) and
 * CANCELED (3). ChinaUnicomBillingInit only logs, and SetLoadInfomation separately stores a string
 * in the private preferences file named by LOAD.
 */
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.unicom.dcLoader.Utils;

class ChinaUnicom
{
static void OnResponseCodeCallback(long iEventID, int iRespCode)
{
	 ChinaUnicom.native_onResponseCodeCallback(iEventID,iRespCode);
	 
	 return;
}

/**
 * LOAD names the preferences file that SetLoadInfomation writes. KEY_LOADPATH is one key a caller
 * can pass to it.
 */
public static final String LOAD = "sdk_load_info";
public static final String KEY_LOADPATH = "sdk_loadpath";

/**
 * commit writes synchronously on the calling thread. Each call replaces any earlier value stored
 * under the same key.
 */
public void SetLoadInfomation(Context context, String key, String value) 
{
    SharedPreferences sharedPreferences = context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    
    editor.putString(key, value);
    editor.commit();
}
    
/**
 * The listener in this class sends only 0, 2 or 3, always with event ID 0.
 */
public static final long CHINAUICOM_BILLING_RESPONSE                        = 0;
public static final int CHINAUICOM_BILLING_RESULT_SUCCEED_SMS			   = 0;
public static final int CHINAUICOM_BILLING_RESULT_SUCCEED_3RDPAY           = 1;
public static final int CHINAUICOM_BILLING_RESULT_FAILED                           = 2;
public static final int CHINAUICOM_BILLING_RESULT_CANCELED                   = 3;
public static final int CHINAUICOM_BILLING_RESULT_OTHERPAY                    = 4;
public static final int CHINAUICOM_BILLING_RESULT_ALREADY_PAID            = 5;

    private static native void native_onResponseCodeCallback(long iEventID, int iRespCode);

    /**
     * Does no library setup; it only logs and returns 0.
     */
    public int ChinaUnicomBillingInit()
    {

    	Log.i("ChinaUnicom","ChinaMobileUnicom ChinaUnicomInit() begin");  
		return 0;
    }
    
    /**
     * The runnable captures mapKey, which works because the parameter is never reassigned and so
     * is effectively final.
     */
    public int ChinaUnicomBilling(String mapKey)
    {
         
         Log.e("ChinaUnicom","ChinaMobileUnicom ChinaUnicomBilling() begin");            
         
         Runnable payRunnable = new Runnable()
         {
        	 
             @Override
             public void run()
             {
            	 try
            	 {
            		 //计费接口
            		 Utils.getInstances().pay(LoaderActivity.m_Activity, mapKey, 
	                    		 new Utils.UnipayPayResultListener()
	            		 {
	    					@Override
	    					public void PayResult(String paycode, int resultcode, int cpparam, String error) 
	    					{
	    	                      Log.i("ChinaUnicom","ChinaMobileUnicom PayResult() begin");  
	    						// A resultcode other than 1, 2 or 3 sends nothing to native code;
	    						// it only reaches the closing log line with error.
	    						if(resultcode == 1)
	    	                    {
	    	                        Log.i("ChinaUnicom","ChinaMobileUnicom PayResult() SUCCESS_SMS");                            
	    	                       	// 计费成功
	    	                        ChinaUnicom.OnResponseCodeCallback(ChinaUnicom.CHINAUICOM_BILLING_RESPONSE,ChinaUnicom.CHINAUICOM_BILLING_RESULT_SUCCEED_SMS);
	    	                    }
	    	                    else if(resultcode == 2)
	    	                    {
	    	                        Log.e("ChinaUnicom","ChinaMobileUnicom PayResult() FAILD");                
	    	                        // 计费失败
	    	                        ChinaUnicom.OnResponseCodeCallback(ChinaUnicom.CHINAUICOM_BILLING_RESPONSE,ChinaUnicom.CHINAUICOM_BILLING_RESULT_FAILED);
	    	                    }
	    	                    else if(resultcode == 3)
	    	                    {
	    	                        Log.e("ChinaUnicom","ChinaMobileUnicom PayResult() CANCEL");
	    	                        // 计费取消
	    	                        ChinaUnicom.OnResponseCodeCallback(ChinaUnicom.CHINAUICOM_BILLING_RESPONSE,ChinaUnicom.CHINAUICOM_BILLING_RESULT_CANCELED);
	    	                    }
	    				
	    	                    Log.e("ChinaUnicom","ChinaMobileUnicom PayResult() end. " + error); 
	    					}
	            		 });
            	 }
            	 catch (Exception ex) 
            	 {
            		 // An exception while starting pay is printed and logged, but no result code
            		 // is sent, so native code gets no response for this attempt.
            		 ex.printStackTrace();       		 
            		 Log.i("ChinaUnicom","ChinaMobileUnicom ChinaUnicomBilling() error"); 
            	 }
                     Log.e("ChinaUnicom","ChinaMobileUnicom ChinaUnicomBilling() end");
             }
         };

         LoaderActivity.m_Activity.runOnUiThread(payRunnable);
		
		return 0;
	    
    }
}
