/*
 * Connects native code to the push notification service and answers whether the app was opened
 * from one of its notifications. ValviZoNotificationStart hands the activity to the service
 * singleton before starting it. The two query methods read the launching Intent's extras and look
 * for the service key or the reward key, returning 1 for yes and 0 for no.
 */
import android.os.Bundle;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.valvizo.util.ValviZoPushNotificationService;

class ValviZoPushNotification
{
	/**
	 * SetOwnActivity runs before StartService so the service already holds the activity when it
	 * starts. isProductMode and userUniqID pass through unchanged.
	 */
	public int ValviZoNotificationStart(int isProductMode, String userUniqID)
    {
		Log.d("ValviZoNotification","ValviZoNotificationStart() begin");
		ValviZoPushNotificationService.Instance().SetOwnActivity(LoaderActivity.m_Activity);
		ValviZoPushNotificationService.Instance().StartService(isProductMode, userUniqID);
	    Log.d("ValviZoNotification","ValviZoNotificationStart() end");
	    
	    return 0;
    }
   
	/**
	 * Returns 1 only when the activity exists, the launching Intent has extras and a String is
	 * stored under getSrvkey. A null activity, missing extras, or an absent or non-String value
	 * gives 0.
	 */
	public int IsStartFromNotificationService()
    {
		Log.d("ValviZoNotification","IsStartFromNotificationService() begin");

		if(LoaderActivity.m_Activity != null)
		{
		       Bundle bundle = LoaderActivity.m_Activity.getIntent().getExtras();
		          if (bundle == null) 
		          {
		            // bundle数据不存在
		            Log.d("ValviZoNotification","extras == null");
		            return 0;
		          }
		          
		          String value = bundle.getString(ValviZoPushNotificationService.getSrvkey());
		          if (value != null)
		          {
				    Log.d("ValviZoNotification","IsStartFromNotificationService() end");
				    return 1;   
		          }
		      }
		      
		  return 0;
    }
	
	public int UpdateUserLastOpt(String userID)
	{
		Log.d("ValviZoNotification","UpdateUserLastOpt() begin");
		
		ValviZoPushNotificationService.Instance().SetUserLastOpt(userID);

	Log.d("ValviZoNotification","UpdateUserLastOpt() end");
	return 0;
	}

	/**
	 * Same test as IsStartFromNotificationService, but on getSrvRwdKey, so a reward is reported
	 * only when that extra holds a String.
	 */
	public int HasRward()
	{
		Log.d("ValviZoNotification","HasRward() begin");

		if(LoaderActivity.m_Activity != null)
		{
		       Bundle bundle = LoaderActivity.m_Activity.getIntent().getExtras();
		          if (bundle == null) 
		          {
		            // bundle数据不存在
		            Log.d("ValviZoNotification","extras == null");
		            return 0;
		          }
		          
		          String value = bundle.getString(ValviZoPushNotificationService.getSrvRwdKey());
		          if (value != null)
		          {
				    Log.d("ValviZoNotification","HasRward() end");
				    return 1;   
		          }
		      }
		      
		  return 0;
	
	}
}
