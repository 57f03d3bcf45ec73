/*
 * Runs the bridges that the game's native code calls under Robolectric, with Main set up before
 * each test, and checks each one by the lines its SDK calls log under a tag and by the messages
 * NativeGame records, in order. The shadows below let a test choose a payment answer through the
 * static sdkAnswer, and idleUntil keeps the main looper running until an answer that arrives later
 * has come. The last test follows the push path: the bridge starts the daemon, the service is
 * built from the recorded intent, and Main is then relaunched with notification extras.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;
import com.valvizo.pvzthird.Main;
import com.valvizo.util.NtfUtil;
import com.valvizo.util.ValviZoDaemonService;
import com.valvizo.util.ValviZoNotificationThread;
import com.valvizo.util.ValviZoPushNotificationService;

import megjb.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The bridges that the game's native code calls, with the game started as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
	/** The SDKs' answer to a payment, set by a test; the stand-ins alone never answer paid. */
	static int sdkAnswer;

	@Implements(value = GameInterface.class, isInAndroidSdk = false)
	public static class ActivatedGameInterface {
		@Implementation
		protected static boolean getActivateFlag(String billingIndex) {
			return true;
		}
	}

	/**
	 * sdkAnswer 0 calls paySuccess and any other value calls payCancel, so answers 0 and then 2
	 * give the two results that chinaTelecomMapsSuccessAndCancel expects.
	 */
	@Implements(value = EgamePay.class, isInAndroidSdk = false)
	public static class AnsweringEgamePay {
		@Implementation
		protected static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
			if (sdkAnswer == 0)
				listener.paySuccess(params);
			else
				listener.payCancel(params);
		}
	}

	/**
	 * Passes sdkAnswer straight back as the result code, with 0 and an empty string as the other
	 * two arguments.
	 */
	@Implements(value = Utils.class, isInAndroidSdk = false)
	public static class AnsweringUtils {
		@Implementation
		protected void pay(Context context, String code, Utils.UnipayPayResultListener listener) {
			listener.PayResult(code, sdkAnswer, 0, "");
		}
	}

	@Before
	public void startGame() {
		// setup takes the activity through create, start and resume, so every bridge finds the
		// game running.
		Robolectric.buildActivity(Main.class).setup();
	}

	static List<String> logs(String tag) {
		// Keeps only the message of each entry, in logging order, so a whole sequence can be
		// compared with one List.of.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of about 10 ms each, roughly 5 s; the assert after the loop fails the
		// test if the condition never came true.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void chinaMobileBillingInitializesAndMapsResults() {
		ChinaMobileBilling billing = new ChinaMobileBilling();
		assertEquals(0, billing.ChinaMobile_SdkInitialize());
		assertEquals(List.of("initializeApp " + ChinaMobileBilling.GAME_NAME + " " + ChinaMobileBilling.CP_NAME + " "
				+ ChinaMobileBilling.CP_SERVICE_TEL), logs("GameInterface"));
		assertTrue(billing.ChinaMobile_IsMusicEnabled());

		billing.ChinaMobile_DoBilling(true, false, "001");
		// This overload takes an int phase; its log line shows the type as 2, where the boolean
		// form logs sms and repeated.
		billing.ChinaMobile_DoBilling(true, 1, "002");
		assertEquals(List.of("initializeApp " + ChinaMobileBilling.GAME_NAME + " " + ChinaMobileBilling.CP_NAME + " "
				+ ChinaMobileBilling.CP_SERVICE_TEL, "doBilling 001 sms true repeated false", "doBilling 002 type 2 phase 1"),
				logs("GameInterface"));
		// The first two expected messages come from the two DoBilling calls above; the last three
		// show result codes 1, 2 and 3 mapped to 0, 1 and 2.
		for (int code : new int[] { 1, 2, 3 })
			billing.payCallback.onResult(code, "003", null);
		assertEquals(List.of("ChinaMobileBilling 0 1", "ChinaMobileBilling 0 1", "ChinaMobileBilling 0 0",
				"ChinaMobileBilling 0 1", "ChinaMobileBilling 0 2"), NativeGame.received());
	}

	@Test
	@Config(shadows = ActivatedGameInterface.class, instrumentedPackages = "cn.cmgame")
	public void chinaMobileBillingAnswersAlreadyPaidForAnActivatedCode() {
		ChinaMobileBilling billing = new ChinaMobileBilling();
		billing.ChinaMobile_DoBilling(true, false, "001");
		// An activated code answers 3 for both overloads without reaching the SDK, which is why
		// nothing is logged under GameInterface.
		billing.ChinaMobile_DoBilling(true, 1, "001");
		assertEquals(List.of("ChinaMobileBilling 0 3", "ChinaMobileBilling 0 3"), NativeGame.received());
		assertEquals(List.of(), logs("GameInterface"));
	}

	@Test
	public void chinaMobileBillingExitsOnlyWhenConfirmed() {
		ChinaMobileBilling billing = new ChinaMobileBilling();
		billing.ChinaMobile_SdkExit();
		// The negative button closes the dialog without sending anything to the game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), NativeGame.received());

		billing.ChinaMobile_SdkExit();
		// Only the positive button kills the process and sends 100.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(List.of("ChinaMobileBilling 0 100"), NativeGame.received());
	}

	@Test
	public void chinaMobileMMInitializesOrdersAndMapsStatus() throws InterruptedException {
		ChinaMobileMM mm = new ChinaMobileMM();
		assertEquals(0, mm.ChinaMobileMM_SdkInitialize());
		// The init result is logged only once the looper has run, so the test polls for it instead
		// of asserting at once.
		idleUntil(() -> logs("IAPListener").contains("Init finish, status code = 100"));

		assertEquals(0, mm.ChinaMobileMM_DoBilling("30000001"));
		// The order's result reaches NativeGame later, as the single message waited for here.
		idleUntil(() -> NativeGame.received().size() == 1);
		assertEquals(List.of("setAppInfo YOUR_APP_ID", "order 30000001 x1"), logs("Purchase"));

		// After the order's own message, statuses 102, 104 and 1001 map to 0 and 401 maps to 1.
		for (int status : new int[] { 102, 104, 1001, 401 })
			ChinaMobileMM.listener.onBillingFinish(status, new HashMap<String, String>());
		assertEquals(List.of("ChinaMobileMM 0 1", "ChinaMobileMM 0 0", "ChinaMobileMM 0 0", "ChinaMobileMM 0 0",
				"ChinaMobileMM 0 1"), NativeGame.received());
	}

	@Test
	@Config(shadows = AnsweringEgamePay.class, instrumentedPackages = "cn.egame")
	public void chinaTelecomMapsSuccessAndCancel() {
		ChinaTelecom telecom = new ChinaTelecom();
		assertEquals(0, telecom.ChinaTelecom_init());
		sdkAnswer = 0;
		telecom.ChinaTelecom_Billing("sun");
		sdkAnswer = 2;
		telecom.ChinaTelecom_Billing("sun");
		assertEquals(List.of("ChinaTelecom 0 0", "ChinaTelecom 0 2"), NativeGame.received());
	}

	@Test
	public void chinaTelecomPaysTheNamedPropertyAndReportsFailure() {
		ChinaTelecom telecom = new ChinaTelecom();
		assertEquals(0, telecom.ChinaTelecom_init());
		// With no shadow, the SDK logs init and pay, and the bridge reports 1.
		assertEquals(0, telecom.ChinaTelecom_Billing("sun"));
		assertEquals(List.of("init", "pay sun"), logs("EgamePay"));
		assertEquals(List.of("ChinaTelecom 0 1"), NativeGame.received());
	}

	@Test
	public void chinaUnicomStoresLoadInfoAndReportsFailure() {
		ChinaUnicom unicom = new ChinaUnicom();
		Context context = RuntimeEnvironment.getApplication();
		// The path goes into the shared preferences file ChinaUnicom.LOAD, where it is read back
		// under the same key.
		unicom.SetLoadInfomation(context, ChinaUnicom.KEY_LOADPATH, "/sdcard/unicom");
		assertEquals("/sdcard/unicom", context.getSharedPreferences(ChinaUnicom.LOAD, Context.MODE_PRIVATE)
				.getString(ChinaUnicom.KEY_LOADPATH, null));
		assertEquals(0, unicom.ChinaUnicomBillingInit());
		assertEquals(0, unicom.ChinaUnicomBilling("001"));
		assertEquals(List.of("pay 001"), logs("Utils"));
		// The unshadowed pay sends 2 to the game.
		assertEquals(List.of("ChinaUnicom 0 2"), NativeGame.received());
	}

	@Test
	@Config(shadows = AnsweringUtils.class, instrumentedPackages = "com.unicom")
	public void chinaUnicomSendsOnlyKnownResults() {
		ChinaUnicom unicom = new ChinaUnicom();
		// Results 1 and 3 are sent as 0 and 3; results 4 and 0 send nothing, so only two messages
		// arrive.
		for (int result : new int[] { 1, 3, 4, 0 }) {
			sdkAnswer = result;
			unicom.ChinaUnicomBilling("001");
		}
		assertEquals(List.of("ChinaUnicom 0 0", "ChinaUnicom 0 3"), NativeGame.received());
	}

	@Test
	public void talkingDataReportsWhatTheGameComputes() {
		TalkingDataGASDK td = new TalkingDataGASDK();
		// Read first because the bridge sets the account as this device id with the given id
		// appended, giving deviceId + "42".
		String deviceId = TalkingDataGA.getDeviceId(LoaderActivity.m_Activity);
		assertEquals(0, td.TalkingDataGA_Initialize("key", "channel"));
		td.onEnterBackGround();
		td.onEnterForeGround();
		td.TalkingDataGA_setAccount("42");
		// Types 0 to 6 give seven lines; 0 and 1 both log ANONYMOUS.
		for (int type = 0; type <= 6; type++)
			td.TalkingDataGA_setAccountType(type);
		td.TalkingDataGA_setAccountName("dave");
		// The SDK receives one less than the game's level, so 5 is logged as setLevel 4.
		td.TalkingDataGA_setLevel(5);
		td.TalkingDataGA_setGender(true);
		td.TalkingDataGA_setGender(false);
		td.TalkingDataGa_setAge(30);
		td.TalkingDataGa_setGameServer("s1");
		td.TalkingDataGA_PayReq("tx1", "gems", 6, "CNY", 60, "sms");
		td.TalkingDataGA_PayComplete("tx1");
		td.TalkingDataGA_onReward(5, "daily");
		td.TalkingDataGA_consume("sun", 2, 50);
		td.TalkingDataGA_UseItem("sun", 1);
		// Each custom event is logged as onEvent with a one-entry map; the unlock and funnel
		// events send the count 1.
		td.TalkingDataGA_coinEvent("gold", 5);
		td.TalkingDataGA_heroLevel("pea", 3);
		td.TalkingDataGA_heroUse("pea", "me");
		td.TalkingDataGA_heroDie("pea", "zombie");
		td.TalkingDataGA_heroUnlock("pea");
		td.TalkingDataGA_hiddenUnlock("zen");
		td.TalkingDataGA_funnel("tutorial", "step1");
		td.TalkingDataGA_Beginmission("m1");
		td.TalkingDataGA_Completemission("m1");
		td.TalkingDataGA_Failedmission("m2", "time");
		assertEquals(List.of("onResume", "onPause", "onResume", "setAccount " + deviceId + "42",
				"setAccountType ANONYMOUS", "setAccountType ANONYMOUS", "setAccountType REGISTERED",
				"setAccountType SINA_WEIBO", "setAccountType QQ", "setAccountType QQ_WEIBO", "setAccountType ND91",
				"setAccountName dave", "setLevel 4", "setGender MALE", "setGender FEMALE", "setAge 30",
				"setGameServer s1", "onChargeRequest tx1 gems 6 CNY 60 sms", "onChargeSuccess tx1", "onReward 5 daily",
				"onPurchase sun 2 50", "onUse sun 1", "onEvent expense_coin {gold=5}", "onEvent hero_level {pea=3}",
				"onEvent hero_use {pea=me}", "onEvent hero_die {pea=zombie}", "onEvent hero_unlock {pea=1}",
				"onEvent hidden_unlock {zen=1}", "onEvent tutorial {step1=1}", "onBegin m1", "onCompleted m1",
				"onFailed m2 time"), logs("TalkingDataGA"));
	}

	@Test
	public void pushNotificationStartsTheDaemonAndReadsTheLaunch() throws InterruptedException {
		ValviZoPushNotification push = new ValviZoPushNotification();
		// Before any launch from a notification, both checks answer 0.
		assertEquals(0, push.IsStartFromNotificationService());
		assertEquals(0, push.HasRward());

		// Mode 1 makes the daemon choose the release configuration; u1 is stored for the reward
		// requests, and the start is recorded on the application.
		assertEquals(0, push.ValviZoNotificationStart(1, "u1"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ValviZoDaemonService.class.getName(), started.getComponent().getClassName());
		// Building from the recorded intent passes its pck extra to onStartCommand, which stores
		// this package's start time.
		ServiceController<ValviZoDaemonService> daemon = Robolectric.buildService(ValviZoDaemonService.class, started)
				.create().startCommand(0, 1);
		assertEquals("u1", NtfUtil.GetLocalString("userUniqID"));
		// PCPNetWork logs the address it is given, which shows which server the mode picked.
		assertTrue(logs("PCPNetWork").contains("push server: http://pnserver.example/index.php?"));
		assertTrue(!NtfUtil.GetLocalString("lstStartTime_com.valvizo.signal").equals("none"));
		assertEquals(0, push.UpdateUserLastOpt("u1"));
		assertTrue(!NtfUtil.GetLocalString("lstUserOpt_u1").equals("none"));
		// Taken before destroy: stopThread clears the singleton, after which Instance would make a
		// new thread. join then waits up to 5 s for the old loop to end.
		ValviZoNotificationThread thread = ValviZoNotificationThread.Instance(daemon.get());
		daemon.destroy();
		thread.join(5000);

		// A launch that carries the service key, here with id 8, counts as started from a
		// notification without a reward; adding the reward key makes HasRward answer 1.
		Intent fromNotification = new Intent().putExtra(ValviZoPushNotificationService.getSrvkey(), "8");
		Robolectric.buildActivity(Main.class, fromNotification).setup();
		assertEquals(1, push.IsStartFromNotificationService());
		assertEquals(0, push.HasRward());
		Robolectric.buildActivity(Main.class,
				fromNotification.putExtra(ValviZoPushNotificationService.getSrvRwdKey(), "gem50")).setup();
		assertEquals(1, push.HasRward());
	}
}
