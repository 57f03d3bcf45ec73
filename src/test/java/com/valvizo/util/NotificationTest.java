/*
 * Runs the push-notification daemon under Robolectric against a local HTTP push server and checks
 * the notifications it posts. Each test gives PushServerStub its answers by query and installs
 * game packages with a saved last-start date. It then creates the daemon and waits for the
 * notification thread's first log line, which reports its first round of event ticks. Cancelling
 * everything and ticking a fresh event by hand then checks that nothing is posted twice. The last
 * test drives NotificationServiceActivity's buttons against the daemon, bound by hand through the
 * shadow application.
 */
package com.valvizo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.valvizo.events.EveryDayRewardFactory;
import com.valvizo.events.GlobalNtfEventFactory;
import com.valvizo.events.SkuListEventFactory;
import com.valvizo.events.WeekNtfEventFactory;
import com.valvizo.events.RewardEvent.SendUserRewardEventsFactory;
import com.valvizo.pvzthird.Main;
import com.valvizo.signal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import pnserver.PushServerStub;

/** The push notifications: the daemon, its thread and event sources, and the screen that drives it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/**
	 * One day in milliseconds, used to backdate start times.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Shadow used to read posted notifications back by id or all at once.
	 */
	private final ShadowNotificationManager notifications = shadowOf(manager);
	private PushServerStub server;
	private ServiceController<ValviZoDaemonService> daemon;

	@Before
	public void startGame() throws Exception {
		// The server is up before any daemon exists, since the thread's first round of ticks
		// queries it.
		server = new PushServerStub();
		// The push service needs an owning activity; a fully set up launcher serves as it.
		ValviZoPushNotificationService.Instance().SetOwnActivity(Robolectric.buildActivity(Main.class).setup().get());
	}

	@After
	public void stop() throws InterruptedException {
		server.stop();
		if (daemon != null) {
			// The thread is joined for up to five seconds after the destroy, so a thread still
			// ticking does not run on into the next test.
			ValviZoNotificationThread thread = ValviZoNotificationThread.Instance(daemon.get());
			daemon.destroy();
			thread.join(5000);
		}
	}

	/**
	 * Registers a bare package with the shadow package manager and saves its last start under
	 * "lstStartTime_" plus the package name, in NtfUtil's date format, which the events read back.
	 */
	private void install(String packName, long startedAt) {
		PackageInfo info = new PackageInfo();
		info.packageName = packName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packName;
		shadowOf(app.getPackageManager()).installPackage(info);
		NtfUtil.SaveDatalocal("lstStartTime_" + packName, NtfUtil.GetDateStr(new Date(startedAt)));
	}

	/** Creates the daemon and waits for its thread's first round of ticks. */
	private void startDaemonAndAwaitTick() throws InterruptedException {
		// create() only runs onCreate; the thread it starts ticks on its own.
		daemon = Robolectric.buildService(ValviZoDaemonService.class).create();
		// Polls every 10 ms, at most 1000 times (about ten seconds), for the thread's first line.
		for (int i = 0; i < 1000 && ShadowLog.getLogsForTag("ValviZoNotificationThread").isEmpty(); i++)
			Thread.sleep(10);
		// If the thread never logged, get(0) fails here at once instead of the test hanging.
		assertEquals("ticked 5 events", ShadowLog.getLogsForTag("ValviZoNotificationThread").get(0).msg);
	}

	/**
	 * Each notification opens its game through contentIntent; the shadow PendingIntent gives back
	 * the Intent it wraps.
	 */
	private static Intent launch(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	private List<Notification> titled(String title) {
		// Calling equals on the wanted title skips notifications that have no title without
		// failing.
		return notifications.getAllNotifications().stream()
				.filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).collect(Collectors.toList());
	}

	@Test
	public void managerRunsTheThreadOnceUntilStopped() throws InterruptedException {
		// Before any daemon exists, getInstance(null) gives null.
		assertNull(ValviZoNotificationManager.getInstance(null));
		startDaemonAndAwaitTick();
		assertTrue(ShadowLog.getLogsForTag("PCPNetWork").get(0).msg.equals("push server: http://testpnserver.example/index.php?"));
		ValviZoNotificationThread thread = ValviZoNotificationThread.Instance(daemon.get());
		assertTrue(thread.isAlive());
		// Starts the service while its thread is already alive; the test then only checks that
		// destroying the daemon ends that same thread.
		ValviZoNotificationManager.getInstance(daemon.get()).StartValvizoService();

		ValviZoNotificationManager.setPvz2IconId(1);
		assertEquals(R.drawable.icon, ValviZoNotificationManager.GetPackageIcon("com.valvizo.pvz2"));
		daemon.destroy();
		// Cleared so @After does not destroy the daemon a second time.
		daemon = null;
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void serverNotificationsAndRewardsComeOnceAndTheSkuListIsKept() throws Exception {
		// Skulist lines pair a package with its game id; the global and reward lines start with
		// the notification ids 7 and 8 and carry the texts checked below, the reward line ending
		// with its key gem50.
		server.answer("act=skulist", "com.valvizo.pvz 3", "com.valvizo.pvzq 4");
		server.answer("act=global", "7|3|News|A new level is out");
		server.answer("act=reward&uid=u1", "8|3|Reward|Fifty gems for you|gem50");
		install("com.valvizo.pvz", System.currentTimeMillis());
		// The reward query carries this saved user id, so it must match the stub's key
		// "act=reward&uid=u1" or the answer would be empty.
		NtfUtil.SaveDatalocal("userUniqID", "u1");
		startDaemonAndAwaitTick();

		assertEquals("A new level is out", notifications.getNotification(7).extras.getString(Notification.EXTRA_TEXT));
		assertEquals("com.valvizo.pvz", launch(notifications.getNotification(7)).getPackage());
		Intent reward = launch(notifications.getNotification(8));
		assertEquals("gem50", reward.getStringExtra(ValviZoPushNotificationService.getSrvRwdKey()));
		assertEquals("8", reward.getStringExtra(ValviZoPushNotificationService.getSrvkey()));
		// Only a skulist game that is installed keeps its id: pvz gets 3, while pvzq, not
		// installed, gets none.
		assertEquals(Integer.valueOf(3), PCPLocalGameMgr.Instance().GetGameId("com.valvizo.pvz"));
		assertNull(PCPLocalGameMgr.Instance().GetGameId("com.valvizo.pvzq"));

		manager.cancelAll();
		// Fresh event objects still post nothing for ids already shown.
		new GlobalNtfEventFactory().CreteEvent().Tick();
		new SendUserRewardEventsFactory().CreteEvent().Tick();
		assertEquals(0, notifications.size());

		// With the server gone, a failed skulist fetch keeps the stored id and a failed reward
		// fetch posts nothing.
		server.stop();
		new SkuListEventFactory().CreteEvent().Tick();
		new SendUserRewardEventsFactory().CreteEvent().Tick();
		assertEquals(0, notifications.size());
		assertEquals(Integer.valueOf(3), PCPLocalGameMgr.Instance().GetGameId("com.valvizo.pvz"));
	}

	@Test
	public void dailyRewardComesTheDayAfterAStartFromEightOnce() throws InterruptedException {
		// Only the skulist is answered; every other query gets an empty body.
		server.answer("act=skulist", "com.valvizo.pvzthird 5", "com.valvizo.pvzq 6");
		install("com.valvizo.pvzthird", System.currentTimeMillis() - DAY);
		install("com.valvizo.pvzq", System.currentTimeMillis());
		Calendar laterDayLastYear = Calendar.getInstance();
		laterDayLastYear.add(Calendar.YEAR, -1);
		laterDayLastYear.add(Calendar.DAY_OF_YEAR, 1);
		// A start a year back, on tomorrow's calendar day, so it is not yesterday's start although
		// the day number follows today's.
		install("com.valvizo.original", laterDayLastYear.getTimeInMillis());
		startDaemonAndAwaitTick();

		assertNull(notifications.getNotification(100000));
		Notification reward = notifications.getNotification(100001);
		// The daily reward is due only from 8 o'clock local time, so the check depends on the hour
		// of the run.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 8) {
			assertEquals("com.valvizo.pvzthird", launch(reward).getPackage());
			assertEquals("555", launch(reward).getStringExtra(ValviZoPushNotificationService.getSrvRwdKey()));
		} else {
			assertNull(reward);
		}
		assertNull(notifications.getNotification(100002));

		manager.cancelAll();
		// Ticking again the same day posts no second reward.
		new EveryDayRewardFactory().CreteEvent().Tick();
		assertEquals(0, notifications.size());
	}

	@Test
	public void weeklyNotificationComesOnceForAGameStartedAWeekAgo() throws InterruptedException {
		server.answer("act=skulist", "com.valvizo.pvz 3", "com.valvizo.pvzq 4");
		// pvz last started exactly seven days ago, pvzq only one day ago.
		install("com.valvizo.pvz", System.currentTimeMillis() - 7 * DAY);
		install("com.valvizo.pvzq", System.currentTimeMillis() - DAY);
		startDaemonAndAwaitTick();

		List<Notification> weekly = titled("We miss you");
		// Exactly one, so no duplicate and none for pvzq.
		assertEquals(1, weekly.size());
		assertEquals("com.valvizo.pvz", launch(weekly.get(0)).getPackage());

		manager.cancelAll();
		new WeekNtfEventFactory().CreteEvent().Tick();
		assertEquals(0, notifications.size());
	}

	@Test
	public void screenBindsStartsStopsAndSendsThroughTheDaemon() throws Exception {
		NotificationServiceActivity screen = Robolectric.buildActivity(NotificationServiceActivity.class).setup().get();
		TextView info = screen.findViewById(R.id.txt_info_text);
		// Before binding, sending answers 0.
		assertEquals(0, screen.sendNotification(1, 3));
		daemon = Robolectric.buildService(ValviZoDaemonService.class).create();
		Intent bind = new Intent("com.valvizo.util.DAEMON_SERVICE").setPackage(app.getPackageName());
		// The shadow application hands the daemon's own binder to any bind with this action and
		// package.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, ValviZoDaemonService.class), daemon.get().onBind(bind));

		screen.findViewById(R.id.btn_bind_service).performClick();
		// waitUntilBound blocks, so it waits on another thread while this thread idles the main
		// looper to deliver the connection; the 200 ms sleep lets the waiter start first, and get
		// gives up after five seconds.
		FutureTask<Boolean> waiting = new FutureTask<>(screen::waitUntilBound);
		new Thread(waiting).start();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(waiting.get(5, TimeUnit.SECONDS));
		assertEquals(1, screen.isServiceBound());
		assertEquals("Service Bound!", info.getText().toString());
		assertEquals(1, screen.sendNotification(1, 3));
		assertEquals(1, screen.sendNotification(1, 1));
		assertEquals("Come back and play!", notifications.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
		// Notification 2's text is built from these values: 40 coins left, a maximum of 100 and 5
		// a minute give "Coins 40/100, +5 a minute".
		assertEquals(1, screen.setCoinRemains(2, 40));
		assertEquals(1, screen.setCoinSettings(2, 100, 5));
		assertEquals(1, screen.sendNotification(2, 3));
		assertEquals(1, screen.sendNotification(2, 1));
		assertEquals("Coins 40/100, +5 a minute", notifications.getNotification(2).extras.getString(Notification.EXTRA_TEXT));

		// Unbinding clears the bound state at once, with no looper step.
		screen.findViewById(R.id.btn_unbind_service).performClick();
		assertEquals(0, screen.isServiceBound());
		assertEquals("Service UnBound!", info.getText().toString());
		screen.findViewById(R.id.btn_start_service).performClick();
		assertEquals(app.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getPackage());
		assertEquals("Service Started!", info.getText().toString());

		// Rebinds first, so the stop click must also drop the binding.
		screen.findViewById(R.id.btn_bind_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btn_stop_service).performClick();
		assertEquals(0, screen.isServiceBound());
		assertEquals(app.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getPackage());
		assertEquals("Service Stoped!", info.getText().toString());
		// After the stop, binding again leaves the screen unbound even after the looper runs.
		screen.findViewById(R.id.btn_bind_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen.isServiceBound());
	}
}
