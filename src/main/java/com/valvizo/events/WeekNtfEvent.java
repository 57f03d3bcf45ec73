package com.valvizo.events;

import android.util.Log;

import com.valvizo.util.NtfUtil;
import com.valvizo.util.PCPLocalGameMgr;
import com.valvizo.util.ValviZoNotificationAbstract;
import com.valvizo.util.ValviZoNotificationForPlay;
import com.valvizo.util.ValviZoNotificationThread;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Once a week, a play notification for each installed game that was last started seven or more days
 * ago.
 */
public class WeekNtfEvent implements IEventTick {
	private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

	@Override
	public void Tick() {
		Date now = new Date();
		int index = 0;
		for (String packName : PCPLocalGameMgr.Instance().GetExistValvizoGame()) {
			++index;
			String key = "lstWeekNtf_" + packName;
			if (now.getTime() - getTime("lstStartTime_" + packName, now.getTime()) < WEEK || now.getTime() - getTime(key, 0L) < WEEK)
				continue;
			Integer skuId = PCPLocalGameMgr.Instance().GetGameId(packName);
			if (skuId == null) {
				Log.d("WeekNtfEvent", "packName = " + packName + " have no skuId");
				continue;
			}
			ValviZoNotificationAbstract notification = new ValviZoNotificationForPlay(199999 + index, "We miss you", "Your garden is waiting. Come back and play!", -1L, 3);
			notification.SetSkuId(skuId);
			ValviZoNotificationThread.Instance(NtfUtil.GetPCPService()).PlayNotification(notification);
			NtfUtil.SaveDatalocal(key, NtfUtil.GetDateStr(now));
		}
	}

	/** The time stored under the key in milliseconds, or the default when none can be read. */
	private long getTime(String key, long defaultTime) {
		try {
			return new SimpleDateFormat(NtfUtil.DATE_FORMAT).parse(NtfUtil.GetLocalString(key)).getTime();
		} catch (Exception e) {
			return defaultTime;
		}
	}
}
