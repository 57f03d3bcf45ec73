/*
 * Sends a daily-login reward notification for each game package on the day after that package's
 * recorded start day, no earlier than 08:00. initSkuList builds the reward list from a fixed set
 * of package names, keeping those that IsPackgeExist accepts and that have a saved start time, and
 * restores each one's last send time from local storage. Tick is called repeatedly and compares
 * today with each entry's start day and last send day. When it sends, it posts the notification,
 * saves the time under a per-package key and updates the entry in memory. OnUserStartGameEvent
 * rebuilds the list and sets the matching package's start time to now.
 */
package com.valvizo.events.RewardEvent;

import android.annotation.SuppressLint;
import android.util.Log;

import com.valvizo.events.IEventTick;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.PCPLocalGameMgr;
import com.valvizo.util.ValviZoNotificationAbstract;
import com.valvizo.util.ValviZoNotificationForPlay;
import com.valvizo.util.ValviZoNotificationThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat") 
public class EveryDayRewardEvent implements IEventTick {
	/**
	 * Holds one package's reward state; skuId and disPlayer are never written here, and the sku id
	 * is looked up at send time instead.
	 */
	class EveryDayReward
	{
		public int id;
		public int skuId;
		public Date startTime;
		public String disPlayer;
		public String packName;
		/**
		 * Time of the last reward sent; the epoch (time 0) means none has been sent yet, so any
		 * current year counts as later.
		 */
		public Date sendRwdTime;
		
	}
	
	private List<EveryDayReward> skuRewardList  = null;
	private List<String> packNameList = null;
	public EveryDayRewardEvent()
	{	
		initSkuList();		
	}

	@Override
	public void Tick() {
		
		
		Date now = new Date();
		Calendar c = Calendar.getInstance(); 
		c.setTime(now);
		// Day-of-year, hour and year of the current moment; each entry reuses the same Calendar c
		// for its own dates.
		int nowDay = c.get(Calendar.DAY_OF_YEAR);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowYear = c.get(Calendar.YEAR);
		
		for (EveryDayReward  rwd : skuRewardList)
		{
			c.setTime(rwd.startTime);
			int startDay = c.get(Calendar.DAY_OF_YEAR);
			int rwdDay = nowDay;
			// Handles the year boundary: a start on the year's last day (365, or 366 in a leap year) and
			// now on day 1 gives a difference of 1.
			if(rwdDay < startDay){
				rwdDay += c.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
			// Only the day right after the start day qualifies, so a start on day 100 triggers on
			// day 101 and on no other day.
			if(rwdDay - startDay == 1) {
				c.setTime(rwd.sendRwdTime);
				int sendDay = c.get(Calendar.DAY_OF_YEAR);
				// A send happens once per day from 08:00. For example, with the last send on day
				// 100 of this year, now on day 101 at 09:00: 100 < 101 and 9 >= 8, so it sends. An
				// epoch send time always passes the year test.
				if((c.get(Calendar.YEAR) < nowYear || sendDay < nowDay) && nowHour >= 8) {
					sendEveyDayReward(rwd);
					String key = "lstEveryDayReward_" + rwd.packName;
					// Persisting the time before updating memory lets initSkuList restore the same
					// send time after a restart, which blocks a second send on the same day.
					NtfUtil.SaveDatalocal(key, NtfUtil.GetDateStr(now));
					rwd.sendRwdTime = now;
				}
				
			}

		}
	}
	
	private void sendEveyDayReward(EveryDayReward rwd)
	{
		ValviZoNotificationAbstract notificationForPlay = new ValviZoNotificationForPlay(0, "\u6bcf\u65e5\u767b\u9646\u5956\u52b1","\u767b\u9646\u5956\u52b1\u514d\u8d39\u62ff\uff0c\u5bf9\u6297\u50f5\u5c38\u66f4\u7ed9\u529b!", -1L, 3);
		notificationForPlay.setNtType(1);
		notificationForPlay.setUrl("555");
		notificationForPlay.setId(rwd.id);
		// The sku id is looked up by package name for each send; when it is null only a log line
		// is written, but Tick still records the send time.
		Integer skuId = PCPLocalGameMgr.Instance().GetGameId(rwd.packName);
		if(skuId == null) {
			Log.d("*********", "packName = " + rwd.packName + "have no skuId");
		}
		else{
			notificationForPlay.SetSkuId(skuId);
			ValviZoNotificationThread.Instance(NtfUtil.GetPCPService()).PlayNotification(notificationForPlay);
		}
	}
	
	

	@Override
	public void UpdateUserOpt() {
		return ;
	}

	@Override
	public void UpdateSkuUserOpt(String pckName) {
		return;		
	}


	public void initSkuList()
	{
		// Order here sets the ids: the first kept package gets 100000, the next 100001, and so on.
		packNameList =new ArrayList<String>();
		packNameList.add("com.valvizo.original");
		packNameList.add("com.valvizo.pvzthird");
		packNameList.add("com.valvizo.pvzoriginal");
		packNameList.add("com.valvizo.pvzthirdwvga");
		packNameList.add("com.valvizo.pvzoriginalwvga");
		packNameList.add("com.valvizo.pvzq");
		packNameList.add("com.valvizo.pvz");

		skuRewardList = new ArrayList<EveryDayReward>();
		PCPLocalGameMgr.Instance().GetExistValvizoGame();
		int index = 0;
		for (String packName : packNameList )
		{
			boolean bExist =PCPLocalGameMgr.Instance().IsPackgeExist(packName);
			if(!bExist)
				continue ;
			String key = "lstStartTime_" + packName;
			String startTime = NtfUtil.GetLocalString(key);
			// "none" is the stored value for a package without a start time, so that package gets
			// no reward entry.
			if(startTime.equals("none"))
				continue;
			SimpleDateFormat dtFormater=new SimpleDateFormat(NtfUtil.DATE_FORMAT); 
			Date skuStartTime ;
			try{
				skuStartTime = dtFormater.parse(startTime);
			}
			catch(Exception ee){
				ee.printStackTrace();
				// An unparsable start time falls back to the epoch.
				skuStartTime = new Date();
				skuStartTime.setTime(0);
			}

			String rwdkey = "lstEveryDayReward_" + packName;
			String rwdTime = NtfUtil.GetLocalString(rwdkey);					
			Date sendRwdTime =null;
			// For "none" the epoch Date is created first; parsing "none" then throws and the catch
			// sets that same Date to 0.
			if(rwdTime.equals("none")) {
				sendRwdTime = new Date();
				sendRwdTime.setTime(0);
			}

			try {
				sendRwdTime = dtFormater.parse(rwdTime);			
			}
			catch(Exception ee){
				ee.printStackTrace();
				sendRwdTime.setTime(0);
			}


			EveryDayReward rwd = new EveryDayReward();
			rwd.id = 99999 + (++index);
			rwd.startTime = skuStartTime;
			rwd.sendRwdTime = sendRwdTime;
			rwd.packName = packName;
			skuRewardList.add(rwd);		
		}	
	}

	@Override
	public void OnUserStartGameEvent(String pckName) {
		// The list is rebuilt first so that newly found packages are included; the matching
		// entry's new start time is kept only in memory.
		initSkuList();
		for (EveryDayReward rwd : skuRewardList)
		{
			if(rwd.packName.equals(pckName)) {
				rwd.startTime  = new Date();
			}
		}
	}

}
