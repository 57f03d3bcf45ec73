package com.valvizo.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvizo.events.IEventTick;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The daemon's one thread: ticks every registered event, then waits an interval, until stopped.
 */
public class ValviZoNotificationThread extends Thread {
	private static final long TICK_INTERVAL = 60 * 1000;
	private static final String CHANNEL_ID = "valvizo";
	private static ValviZoNotificationThread _thisInstance = null;

	private ValviZoDaemonService daemonService = null;
	private List<IEventTick> eventList = new CopyOnWriteArrayList<IEventTick>();
	private volatile boolean isRunning = true;

	private ValviZoNotificationThread(ValviZoDaemonService daemonService) {
		this.daemonService = daemonService;
	}

	/**
	 * The thread of the service; a new one once the last was stopped.
	 */
	public static synchronized ValviZoNotificationThread Instance(ValviZoDaemonService daemonService) {
		if (_thisInstance == null)
			_thisInstance = new ValviZoNotificationThread(daemonService);
		return _thisInstance;
	}

	public void RegistEvent(IEventTick event) {
		eventList.add(event);
	}

	@Override
	public void run() {
		while (isRunning) {
			for (IEventTick event : eventList)
				event.Tick();
			Log.d("ValviZoNotificationThread", "ticked " + eventList.size() + " events");
			synchronized (this) {
				try {
					if (isRunning)
						wait(TICK_INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public void stopThread() {
		synchronized (ValviZoNotificationThread.class) {
			if (_thisInstance == this)
				_thisInstance = null;
		}
		synchronized (this) {
			isRunning = false;
			notifyAll();
		}
	}

	/**
	 * The user's last operation in a game reaches every event.
	 */
	public void UpdateSkedualTime(String pckName) {
		for (IEventTick event : eventList) {
			event.UpdateUserOpt();
			event.UpdateSkuUserOpt(pckName);
		}
	}

	/**
	 * Stores the game's start, which the events read, and tells every event.
	 */
	public void onUserStartGameEvent(String pckName) {
		NtfUtil.SaveDatalocal("lstStartTime_" + pckName, NtfUtil.GetDateStr(new Date()));
		for (IEventTick event : eventList)
			event.OnUserStartGameEvent(pckName);
	}

	/**
	 * Posts the notification under its id; a tap starts the sku's game (this package's when the sku
	 * is unknown) with getSrvkey() and, for a reward, getSrvRwdKey() = its url.
	 */
	public void PlayNotification(ValviZoNotificationAbstract notification) {
		String packName = PCPLocalGameMgr.Instance().GetPackName(notification.skuId);
		if (packName == null)
			packName = daemonService.getPackageName();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packName)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ValviZoPushNotificationService.getSrvkey(), String.valueOf(notification.id));
		if (notification.ntType == 1)
			intent.putExtra(ValviZoPushNotificationService.getSrvRwdKey(), notification.url);
		PendingIntent contentIntent = PendingIntent.getActivity(daemonService, notification.id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) daemonService.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "ValviZo", NotificationManager.IMPORTANCE_DEFAULT));
		Notification shown = new Notification.Builder(daemonService, CHANNEL_ID)
				.setSmallIcon(ValviZoNotificationManager.GetPackageIcon(packName))
				.setContentTitle(notification.title).setContentText(notification.content)
				.setContentIntent(contentIntent).setAutoCancel(true).build();
		manager.notify(notification.id, shown);
	}
}
