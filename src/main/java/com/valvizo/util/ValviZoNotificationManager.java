/*
 * Keeps one process-wide manager that owns the notification thread, registers the five
 * notification events with it and forwards start-game and schedule updates to it. getInstance
 * builds the instance from a daemon service on the first call, and the constructor registers the
 * events and marks the instance initialised. StartValvizoService then starts the thread if it is
 * not already alive. stopNotifications stops the thread and drops the instance, so the next
 * getInstance call builds a new one. Static fields hold icon ids and the started package name
 * apart from any instance.
 */
package com.valvizo.util;

import android.util.Log;

import com.valvizo.events.EveryDayRewardFactory;
import com.valvizo.events.GlobalNtfEventFactory;
import com.valvizo.events.RewardEvent.SendUserRewardEventsFactory;
import com.valvizo.events.SkuListEventFactory;
import com.valvizo.events.WeekNtfEventFactory;
import com.valvizo.network.PCPNetWork;

public class ValviZoNotificationManager {
	
	private ValviZoNotificationThread notifictionThread = null;
	private static ValviZoNotificationManager _thisInstance = null;
   
    /**
     * Icon ids stay 0 until first set; the setters accept only that first non-zero value.
     */
    private static int pvz2IconId = 0;

	private static int bejeweledblitzIconId = 0;
    
    private static String packName = "";
	private boolean isInitialized = false;
	
	private ValviZoNotificationManager(ValviZoDaemonService daemonService)
	{
		notifictionThread = ValviZoNotificationThread.Instance(daemonService);
		initNotificationList();
	}
	
	public void UpdateSkedualTime(String pckName) {
		if(notifictionThread != null) 
			notifictionThread.UpdateSkedualTime(pckName);
	}
	public void OnUserStartGameEvent(String pckName){
		if(notifictionThread != null) 
		     notifictionThread.onUserStartGameEvent(pckName);
	}
	
	private void startNotficationThread(){
		// The thread starts only after the events are registered, and isAlive stops a second
		// start() call on a running thread.
		if(isInitialized == false) return ;
		if(notifictionThread == null) return;
		if (notifictionThread.isAlive() == false) {
			notifictionThread.start();
		}
	}
	
	public void SetDebugVersionConfig()
	{			
		// Points PCPNetWork at the test server; SetReleaseVersionConfig points it at the
		// production server.
		PCPNetWork.SetURl("http://testpnserver.example/index.php?");
	}
	
	
	public void SetReleaseVersionConfig()
	{			
		PCPNetWork.SetURl("http://pnserver.example/index.php?");
	}
	
	/**
	 * A null service returns null without creating anything; later calls return the existing
	 * instance and ignore the service they are given.
	 */
	public static ValviZoNotificationManager getInstance(ValviZoDaemonService daemonService) {
		if(daemonService == null)
			return null;
		if (_thisInstance == null)
		    _thisInstance = new ValviZoNotificationManager(daemonService);
	    else
	    	Log.d("666666666666666  ","  have the instance not new ");
		// An instance whose isInitialized is false is dropped and null is returned;
		// initNotificationList sets the flag in the constructor.
		if(_thisInstance.isInitialized == false)
			_thisInstance = null;
		
		return _thisInstance;
	}
	
	public void StartValvizoService() { 
		// Starts the thread of the static instance, not necessarily of the object this method is
		// called on.
		if (_thisInstance != null) {
			_thisInstance.startNotficationThread();
		}
	}
	
	private void initNotificationList()
	{
		isInitialized = true;
		
		notifictionThread.RegistEvent(new SkuListEventFactory().CreteEvent());
		  
		notifictionThread.RegistEvent(new WeekNtfEventFactory().CreteEvent());
		  
		notifictionThread.RegistEvent(new GlobalNtfEventFactory().CreteEvent());
		
		notifictionThread.RegistEvent(new SendUserRewardEventsFactory().CreteEvent());
		
		notifictionThread.RegistEvent(new EveryDayRewardFactory().CreteEvent());
		
	}
	
	public void stopNotifications()
	{
		notifictionThread.stopThread();
		// Clearing the singleton lets a later getInstance call create a new manager.
		_thisInstance = null;
	} 
	
    public static String getStartAppPackName(){
    	return packName;
    }
    
    public static void setStartAppPackName(String i_packName){
    	packName = i_packName;
    }


	public static int getPvz2IconId() {
		return pvz2IconId;
	}

	public static void setPvz2IconId(int i_pvz2IconId) {
		// For example, setting 12 and then 34 leaves the id at 12.
		if (pvz2IconId == 0)
		    pvz2IconId = i_pvz2IconId;
	}

	public static int getBejeweledblitzIconId() {
		return bejeweledblitzIconId;
	}

	public static void setBejeweledblitzIconId(int i_bejeweledblitzIconId) {
		if (bejeweledblitzIconId == 0)
		    bejeweledblitzIconId = i_bejeweledblitzIconId;
		}

	public static int GetPackageIcon(String packageName){
		int iconId = 0;

		// A name containing pvz2 gets the pvz2 icon; any other name gets the other icon id, which
		// is 0 if it was never set.
		if (packageName.contains("pvz2")) {
			Log.e("DEBUG====","GET packageName = " + packageName+ " icon id = "+getPvz2IconId());
			iconId = getPvz2IconId();
		} else {
			iconId = getBejeweledblitzIconId();
		}
		return iconId;

	}
}
