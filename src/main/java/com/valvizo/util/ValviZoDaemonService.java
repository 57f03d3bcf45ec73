package com.valvizo.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseIntArray;

import com.valvizo.signal.R;

/**
 * The push-notification daemon: runs the notification thread, and serves IRemoteService.
 */
public class ValviZoDaemonService extends Service {
	private ValviZoNotificationManager notificationManager = null;
	/** The coin numbers per id that the coin message tells. */
	private final SparseIntArray coinRemains = new SparseIntArray();
	private final SparseIntArray coinMax = new SparseIntArray();
	private final SparseIntArray coinRate = new SparseIntArray();

	private final IRemoteService.Stub binder = new IRemoteService.Stub() {
		/** Plays at once the play message (nId 1) or the coin message (nId 2). */
		@Override
		public boolean sendNotification(int nId, int nAction) {
			ValviZoNotificationAbstract notification = nId == 2
					? new ValviZoNotificationForPlay(nId, "Coins", "Coins " + coinRemains.get(nId) + "/" + coinMax.get(nId)
							+ ", +" + coinRate.get(nId) + " a minute", -1L, nAction)
					: new ValviZoNotificationForPlay(nId, "Play", "Come back and play!", -1L, nAction);
			ValviZoNotificationThread.Instance(ValviZoDaemonService.this).PlayNotification(notification);
			return true;
		}

		@Override
		public boolean setCoinReamins(int id, int coinRemainsNow) {
			coinRemains.put(id, coinRemainsNow);
			return true;
		}

		@Override
		public boolean setCoinSettings(int id, int max, int increaseRatePerMinute) {
			coinMax.put(id, max);
			coinRate.put(id, increaseRatePerMinute);
			return true;
		}
	};

	/**
	 * Picks the server by the mode that the game started the service with (1: product), and starts
	 * the notifications.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		NtfUtil.pcpService = this;
		NtfUtil.context = this;
		ValviZoNotificationManager.setPvz2IconId(R.drawable.icon);
		ValviZoNotificationManager.setBejeweledblitzIconId(R.drawable.icon);
		notificationManager = ValviZoNotificationManager.getInstance(this);
		if (NtfUtil.GetLocalString("isProductMode").equals("1"))
			notificationManager.SetReleaseVersionConfig();
		else
			notificationManager.SetDebugVersionConfig();
		notificationManager.StartValvizoService();
	}

	/**
	 * A game that started the service tells of its start.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String packName = intent == null ? null : intent.getStringExtra("pck");
		if (packName != null)
			notificationManager.OnUserStartGameEvent(packName);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		notificationManager.stopNotifications();
		NtfUtil.pcpService = null;
		super.onDestroy();
	}
}
