/*
 * Bridges native code to the GameInterface billing library. The native side calls the instance
 * methods to initialize the library, start a purchase, show the exit prompt or read the music
 * setting. Results come back through OnResponseCodeCallback into native_onResponseCodeCallback,
 * always with event ID CHINA_MOBILE_BILLING_RESPONSE. Both purchase overloads share payCallback,
 * which maps the library's result codes onto the RESULT constants. ChinaMobile_SdkInitialize only
 * posts its work to the UI thread, and each int-returning method returns 0 whatever the outcome.
 */
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.ideaworks3d.marmalade.LoaderActivity;

class ChinaMobileBilling
{
/**
 * Every outcome in this class reaches native code through this method. The event ID passed is
 * always 0, so native code tells outcomes apart only by iRespCode.
 */
static void OnResponseCodeCallback(long iEventID, int iRespCode)
{
	 ChinaMobileBilling.native_onResponseCodeCallback(iEventID,iRespCode);
	 
	 return;
}

/**
 * Codes 0 to 3 are the values native code receives as iRespCode, not the library's own codes.
 * payCallback translates library 1 to 0, library 2 to 1 and anything else to 2, while the
 * DoBilling methods send 3 directly.
 */
public static final long CHINA_MOBILE_BILLING_RESPONSE                       = 0;
public static final int CHINA_MOBILE_BILLING_RESULT_SUCCEED			   = 0;
public static final int CHINA_MOBILE_BILLING_RESULT_FAILED             = 1;
public static final int CHINA_MOBILE_BILLING_RESULT_CANCELED           = 2;
public static final int CHINA_MOBILE_BILLING_RESULT_ALREADY_PAID     = 3;

/**
 * These three values are handed to GameInterface.initializeApp as the game name, provider name and
 * service phone.
 */
public static String GAME_NAME = "植物大战僵尸无尽版";
public static String CP_NAME = "示例开发商";
public static String CP_SERVICE_TEL = "4000000000";

    public int ChinaMobile_SdkInitialize()
    {
    	
    	// initializeApp takes the activity, so the call is posted to the UI thread. The method
    	// returns 0 at once, before initialization has run.
    	LoaderActivity.m_Activity.runOnUiThread(new Runnable()
		{
					@Override
					public void run()
					{
						//init game interface
					    
					     Log.i("ChinaMobile_SdkInitialize","my load");
					     
						 Log.i("ChinaMobile_SdkInitialize","my load finish");
					    GameInterface.initializeApp(LoaderActivity.m_Activity,
		                        GAME_NAME, CP_NAME,
		                        CP_SERVICE_TEL, null, null);
					}
		});
    
		return 0;
    }
    
    /**
     * When getActivateFlag already reports payCodeStr as activated, no purchase starts and
     * ALREADY_PAID (3) is reported synchronously on the calling thread. Otherwise the result
     * arrives later through payCallback.
     */
    public int ChinaMobile_DoBilling(boolean isSmsMode,boolean isDownLoad,String payCodeStr)
    {
    	  if (!GameInterface.getActivateFlag(payCodeStr)) 
    	  {
    		  Log.i("ChinaMobile_DoBilling","start billing of index:[" + payCodeStr	+ "] ") ;
    		  
    		  GameInterface.doBilling(LoaderActivity.m_Activity,isSmsMode, isDownLoad,
    				  payCodeStr, null, payCallback);
    	  }
    	  else 
    	  {	Log.i("ChinaMobile_DoBilling","already paid! of index:[" + payCodeStr	+ "] ") ;
    	  	ChinaMobileBilling.OnResponseCodeCallback(ChinaMobileBilling.CHINA_MOBILE_BILLING_RESPONSE,ChinaMobileBilling.CHINA_MOBILE_BILLING_RESULT_ALREADY_PAID);
    		  
    	  }
    	  return 0;
    }
    
    /**
     * This overload passes the fixed value 2 and iTestPhase to doBilling instead of the two
     * booleans. Its already-paid check and its callback path match the boolean overload.
     */
    public int ChinaMobile_DoBilling(boolean isSmsMode,int iTestPhase,String payCodeStr)
    {
    	  if (!GameInterface.getActivateFlag(payCodeStr)) 
    	  {
    		  Log.i("ChinaMobile_DoBilling","start billing of index:[" + payCodeStr	+ "] ") ;
    		   	  
    		  GameInterface.doBilling(LoaderActivity.m_Activity,2, iTestPhase,
    				  payCodeStr, null, payCallback);
    	  }
    	  else 
    	  {
    		  Log.i("ChinaMobile_DoBilling","already paid! of index:[" + payCodeStr	+ "] ") ;
    	  	ChinaMobileBilling.OnResponseCodeCallback(ChinaMobileBilling.CHINA_MOBILE_BILLING_RESPONSE,ChinaMobileBilling.CHINA_MOBILE_BILLING_RESULT_ALREADY_PAID);
    		  
    	  }
    	  return 0;
    }
     public int ChinaMobile_SdkExit()
     {
    	 // On confirm the process is killed; on cancel nothing happens and the game keeps running.
    	 GameInterface.exit(LoaderActivity.m_Activity, new GameInterface.GameExitCallback() {
			public void onConfirmExit() 
			{
				// 已经确认退出游戏，尽量在这里把该关闭的清理工作全部做完
				android.os.Process.killProcess(android.os.Process.myPid());
				ChinaMobileBilling.OnResponseCodeCallback(ChinaMobileBilling.CHINA_MOBILE_BILLING_RESPONSE,100);
			}

			public void onCancelExit() 
			{
			}
		});
    	 
    	 return 0;
     }
    public boolean ChinaMobile_IsMusicEnabled()
    {
    	return GameInterface.isMusicEnabled();  
    }
    /**
     * Shared by both DoBilling overloads. Example: resultCode 1 sends SUCCEED (0) and 2 sends
     * FAILED (1). Any other value, not only a user cancel, sends CANCELED (2).
     */
    final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

        public void onResult(int resultCode,  String reason, Object arg2) {

            switch (resultCode) 
            {

                // 1: 计费成功
                case 1:
                    Log.i("ChinaMobile_DoBilling listener- BillingCallback", "billing successsed.");
                    ChinaMobileBilling.OnResponseCodeCallback(ChinaMobileBilling.CHINA_MOBILE_BILLING_RESPONSE,ChinaMobileBilling.CHINA_MOBILE_BILLING_RESULT_SUCCEED);
                    break;
                    
                // 2: 计费失败
                case 2:
                    Log.e("ChinaMobile_DoBilling listener- BillingCallback", "billing failed.");
                    ChinaMobileBilling.OnResponseCodeCallback(ChinaMobileBilling.CHINA_MOBILE_BILLING_RESPONSE,ChinaMobileBilling.CHINA_MOBILE_BILLING_RESULT_FAILED);
                    break;
                    
                default:
                    Log.i("ChinaMobile_DoBilling listener- BillingCallback", "billin canceled by user.");
                    ChinaMobileBilling.OnResponseCodeCallback(ChinaMobileBilling.CHINA_MOBILE_BILLING_RESPONSE,ChinaMobileBilling.CHINA_MOBILE_BILLING_RESULT_CANCELED);
                    break;

            }

        }

    };
    
    /**
     * Implemented in native code. If no native implementation is bound, the JVM throws
     * UnsatisfiedLinkError on the first OnResponseCodeCallback.
     */
    private static native void native_onResponseCodeCallback(long iEventID, int iRespCode);
    }
