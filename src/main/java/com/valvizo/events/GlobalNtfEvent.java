package com.valvizo.events;

import com.valvizo.network.PCPNetWork;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.ValviZoNotificationAbstract;
import com.valvizo.util.ValviZoNotificationForPlay;
import com.valvizo.util.ValviZoNotificationThread;

import java.util.Date;

/**
 * Asks the push server for the notifications meant for every player and plays each one once.
 */
public class GlobalNtfEvent implements IEventTick {

	@Override
	public void Tick() {
		playNew("act=global", "lstGlobalNtf_", 0);
	}

	/**
	 * Plays each notification of the answer, "id|skuId|title|content" a line ("|reward" after it
	 * for a reward, ntType 1), unless its id was played before; the send time is saved under
	 * keyPrefix + id.
	 */
	protected void playNew(String query, String keyPrefix, int ntType) {
		for (String line : PCPNetWork.Request(query)) {
			String[] fields = line.split("\\|");
			String key = keyPrefix + fields[0];
			if (!NtfUtil.GetLocalString(key).equals("none"))
				continue;
			ValviZoNotificationAbstract notification = new ValviZoNotificationForPlay(Integer.parseInt(fields[0]), fields[2], fields[3], -1L, 3);
			notification.SetSkuId(Integer.parseInt(fields[1]));
			if (ntType == 1) {
				notification.setNtType(1);
				notification.setUrl(fields[4]);
			}
			ValviZoNotificationThread.Instance(NtfUtil.GetPCPService()).PlayNotification(notification);
			NtfUtil.SaveDatalocal(key, NtfUtil.GetDateStr(new Date()));
		}
	}
}
