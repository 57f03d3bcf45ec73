/*
 * Drives the Purchase billing library for native code in two stages. ChinaMobileMM_SdkInitialize
 * fills the shared static purchase, listener and context. ChinaMobileMM_DoBilling then stores the
 * requested code in payCode and orders it. Each stage starts a thread that prepares a Looper and
 * posts a runnable to the UI thread, so the real work runs after the call has returned 0.
 * IAPListener receives the library's callbacks and reports order outcomes to native code through
 * OnResponseCodeCallback, which is why billing depends on initialization having run first.
 */
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

class ChinaMobileMM
{
static void OnResponseCodeCallback(long iEventID, int iRespCode)
{
	 ChinaMobileMM.native_onResponseCodeCallback(iEventID,iRespCode);
	 
	 return;
}

/**
 * onBillingFinish sends only SUCCEED (0) or FAILED (1), always with event ID 0.
 */
public static final long CHINAMOBILE_MM_RESPONSE                         = 0;
public static final int CHINAMOBILE_MM_BILLING_RESULT_SUCCEED			   = 0;
public static final int CHINAMOBILE_MM_BILLING_RESULT_FAILED             		= 1;
public static final int CHINAMOBILE_MM_BILLING_RESULT_CANCELED           		 = 2;
public static final int CHINAMOBILE_MM_BILLING_RESULT_ALREADY_PAID     	= 3;

private static final String APPID = "YOUR_APP_ID";
private static final String APPKEY = "YOUR_APP_KEY";

   /**
    * InitMMInitRunnable assigns these fields and InitMMRunnable reads them. If an order runs
    * before init, purchase is still null, and the NullPointerException is caught and printed with
    * no native result. payCode holds only the latest request, so a second DoBilling before the
    * first order runs overwrites it.
    */
   public static IAPListener listener = null;
	public static Purchase purchase = null;
	
	public static Context context = null;
	// 计费代码
	public static String payCode = null;
	
	
/**
 * This is an inner class, so it can only be created through a ChinaMobileMM instance, as
 * InitMMInitRunnable does. The context argument is not stored.
 */
public class IAPListener implements OnPurchaseListener
{
	private final String TAG = "IAPListener";
	// 发送消息通道
	private IAPHandler iapHandler;
	// 计费点列表
	private HashMap<Object, String> msgMap = new HashMap<Object, String>();

	public IAPListener(Context context, IAPHandler iaphandler)
	{
		iapHandler = iaphandler;
	}

	/**
	 * Status 102, 104 or 1001 counts as success, and the native callback fires before the result
	 * text is built. That text is only logged; it appends Paycode and TradeID from paramMap when
	 * they are present and non-blank. Example: status 104 with Paycode set yields SUCCEED and a
	 * log naming that code. Any other status yields FAILED and logs Purchase.getReason for it.
	 */
	public void onBillingFinish(int statusCode, HashMap paramMap)
	{
		Log.d("ChinaMobileMM", "billing finish, status code = " + statusCode);
		String result = "订购结果：订购成功";

		// 生成短消息
		iapHandler.obtainMessage(IAPHandler.BILL_FINISH);
		if ((statusCode == 102) || (statusCode == 104) || (statusCode == 1001)) {
			OnResponseCodeCallback(ChinaMobileMM.CHINAMOBILE_MM_RESPONSE, ChinaMobileMM.CHINAMOBILE_MM_BILLING_RESULT_SUCCEED);
			
			if (paramMap != null) {
				String value = (String)paramMap.get("Paycode");
				if ((value != null) && (value.trim().length() != 0))
					result = "订购结果：订购成功,Paycode:" + value;
				value = (String)paramMap.get("TradeID");
				if ((value != null) && (value.trim().length() != 0))
					result = result + ",tradeid:" + value;
			}	
		}
		else {
			OnResponseCodeCallback(ChinaMobileMM.CHINAMOBILE_MM_RESPONSE, ChinaMobileMM.CHINAMOBILE_MM_BILLING_RESULT_FAILED);
			result = "订购结果：" + Purchase.getReason(statusCode);
		}
		
		Log.d("ChinaMobileMM", "billing result: " + result);
		Log.d("ChinaMobileMM", "billing code: " + statusCode);
	}

	public void onQueryFinish(int statusCode, HashMap paramMap)
	{
		Log.d("IAPListener", "license finish, status code = " + statusCode);
	}

	@Override
	public void onUnsubscribeFinish(int statusCode) {
	}

	
	@Override
	public void onInitFinish(int statusCode) {
		Log.d("IAPListener", "Init finish, status code = " + statusCode);
		// 生成短消息
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		// 发送短消息
		msg.obj = "init result：" + Purchase.getReason(statusCode);
		msg.sendToTarget();
	}


	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onAfterDownload() {
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {
		
	}

}


	/**
	 * Created with no Looper argument on the UI thread in InitMMInitRunnable, so it binds to that
	 * thread's Looper. Each message kind ends in a bare break, so messages are consumed without
	 * effect.
	 */
	public class IAPHandler extends Handler {
		public static final int INIT_FINISH = 10000;
		public static final int BILL_FINISH = 10001;
		public static final int QUERY_FINISH = 10002;
		public static final int UNSUB_FINISH = 10003;

		// 接收IAPListener发回的执行结果
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) 
			{
			case INIT_FINISH:
				break;
			case BILL_FINISH:
				break;

			case QUERY_FINISH:
				break;

			case UNSUB_FINISH:
				break;

			}
		}
	}

	public int ChinaMobileMM_SdkInitialize()
    {
    	
    	//调用计费点初始化过程
		new InitThread().start();
		return 0;
    }

/**
 * prepare and loop give this thread its own message loop. After posting to the UI thread, loop
 * blocks here, and nothing shown quits it.
 */
private class InitThread extends Thread {

	// MM对接-2:Init线程中初始化计费SDK
	@Override
	public void run() {
		// 调用计费点初始化过程
		Looper.myLooper();
		Looper.prepare();
		LoaderActivity.m_Activity.runOnUiThread(new InitMMInitRunnable());			
		Looper.loop();
	}
}

/**
 * Order matters: listener and purchase must exist before init. A setAppInfo failure is only
 * printed, so init still runs, while an init failure returns before the done log.
 */
class InitMMInitRunnable implements Runnable {

	@Override
	public void run() 
	{
		context = LoaderActivity.m_Activity;
		//MM对接-3： 创建接收计费点执行结果的listener
		IAPHandler iapHandler = new IAPHandler();
		listener = new IAPListener(context, iapHandler);
		// MM对接-4：获取计费对象的单例
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {		
			e.printStackTrace();
		}
		try {
			// MM对接-5：初始化计费SDK
			purchase.init(context, listener);
		} catch (Exception e) {
			
			e.printStackTrace();
			return;
		}
		
		Log.i("ChinaMobileMM","ChinaMobileMM_SdkInitialize done");
	}		
}


/**
 * The code is stored in the shared static payCode rather than passed along. The later order reads
 * whatever value is there when it runs.
 */
public int ChinaMobileMM_DoBilling(String areacode)
{
	payCode = areacode;
	
	new BillingThread().start();
	
	return 0;
}

/**
 * Same thread pattern as InitThread: the order itself runs on the UI thread.
 */
private class BillingThread extends Thread {

	//billing operation		
	@Override
	public void run() {

		Looper.myLooper();
		Looper.prepare();
		LoaderActivity.m_Activity.runOnUiThread(new InitMMRunnable());			
		Looper.loop();
	}
}

/**
 * Orders payCode through the shared listener, so the outcome arrives in onBillingFinish. An
 * exception is printed and produces no native callback.
 */
class InitMMRunnable implements Runnable 
{
	@Override
	public void run()
	{
		Log.i("ChinaMobileMM","Run Bill Thread");
			       
        try {
			purchase.order(context, payCode, 1, "0",false, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

    private static native void native_onResponseCodeCallback(long iEventID, int iRespCode);
}
