/*
 * Starts EgamePay purchases for native code and sends each outcome back through
 * OnResponseCodeCallback, which also logs the pair. ChinaTelecom_init initializes the library with
 * the activity. ChinaTelecom_Billing builds the parameter map and posts the pay call to the UI
 * thread, returning 0 before the result is known. The listener maps success, failure and cancel to
 * codes 0, 1 and 2 with event ID 0.
 */
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.ideaworks3d.marmalade.LoaderActivity;

import java.util.HashMap;
import java.util.Map;

class ChinaTelecom
{
static void OnResponseCodeCallback(long iEventID, int iRespCode)
{
	 ChinaTelecom.native_onResponseCodeCallback(iEventID,iRespCode);
	 
	 Log.i("native_onResponseCodeCallback","reqId:" + iEventID  +"respCode:" + iRespCode );
	 
	 return;
}

public static final long CHINATELECOM_BILLING_RESPONSE                       = 0;
public static final int CHINATELECOM_BILLING_RESULT_SUCCEED			   = 0;
public static final int CHINATELECOM_BILLING_RESULT_FAILED           	   = 1;
public static final int CHINATELECOM_BILLING_RESULT_CANCELED           = 2;
public static final int CHINATELECOM_BILLING_RESULT_ALREADY_PAID     = 3;

 /**
  * nameOfProperty becomes the toolsAlias entry, and toolsDesc is a single space. The runnable can
  * capture payParams because the variable is never reassigned, so it is effectively final.
  */
 public int ChinaTelecom_Billing(String nameOfProperty)
{	
	 //billing operation
	 
	 		HashMap payParams = new HashMap();

	        payParams.put("toolsAlias", nameOfProperty);

	        payParams.put("toolsDesc", " ");
	        
	        Log.i("ChinaTelecom_Billing","nameOfProperty" + nameOfProperty);
	    
	        Runnable payRunnable = new Runnable(){
	            @Override
	            public void run() { 

	        	  EgamePay.pay(LoaderActivity.m_Activity, payParams, new EgamePayListener(){

		        		public void paySuccess(Map<String,String> params){

		        			ChinaTelecom.OnResponseCodeCallback(ChinaTelecom.CHINATELECOM_BILLING_RESPONSE,ChinaTelecom.CHINATELECOM_BILLING_RESULT_SUCCEED);
		        		}

		        		// errorInt is only logged; every failure reaches native code as FAILED
		        		// (1), whatever its cause.
		        		public void payFailed(Map<String,String> params,int errorInt){

		        			Log.i("ChinaTelecom_Billing","errorInt" + errorInt);
		        			
		        			ChinaTelecom.OnResponseCodeCallback(ChinaTelecom.CHINATELECOM_BILLING_RESPONSE,ChinaTelecom.CHINATELECOM_BILLING_RESULT_FAILED);

		        	    }

		        		public void payCancel(Map<String,String> params){

			        			Log.i("ChinaTelecom_Billing","Payment cancel.");
			        			
			        			ChinaTelecom.OnResponseCodeCallback(ChinaTelecom.CHINATELECOM_BILLING_RESPONSE,ChinaTelecom.CHINATELECOM_BILLING_RESULT_CANCELED);

		        		}});
	            }
	          };

	          LoaderActivity.m_Activity.runOnUiThread(payRunnable);
		
		return 0;
}

      /**
       * Runs on the calling thread, unlike the pay call, which is posted to the UI thread.
       */
      public int ChinaTelecom_init()
      {
    	  EgamePay.init(LoaderActivity.m_Activity);
    	  
    	  return 0;
      }
      private static native void native_onResponseCodeCallback(long iEventID, int iRespCode);
    }
