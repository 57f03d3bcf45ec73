/*
 * Starts the app's Application classes, its launcher and a channel activity under Robolectric, and
 * checks each one through the lines it logs, read back by tag. Each test gets its Application from
 * @Config, or from the default, which must be ChinaMobileRootApplication. The signature test
 * stores a made-up signature in the shadow package manager. It then compares SignalChecker's
 * answer with an MD5 computed here from the same bytes. Removing the package then yields the empty
 * answer.
 */
package com.valvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.valvizo.Baiduduoku.BaiduduokuRootApplication;
import com.valvizo.ChinaMobile.ChinaMobileRootApplication20017;
import com.valvizo.pvzoriginal.ChinaMobileRootApplication;
import com.valvizo.pvzthird.Main;
import com.valvizo.rootActivity.BaiduduokuActivity;
import com.valvizo.signal.SignalChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;

/** The start: the Application classes, the launcher and the channel activity, and the signature. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	/**
	 * Gives only the message text of every line logged under the tag, in logging order;
	 * Robolectric resets ShadowLog between tests, so a test sees only its own lines.
	 */
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** The README's start command: the launcher as the host starts it. */
	@Test
	public void mainStarts() {
		// The full create, start and resume sequence, so the launcher ends resumed as a host would
		// leave it.
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).create().start().resume();
		Application application = RuntimeEnvironment.getApplication();
		// These prints only feed the run's output; the assertions below do the checking.
		System.out.println("application: " + application.getClass().getName() + ", " + logs("ChinaUnicom"));
		System.out.println("launcher: " + main.get() + ", resumed: " + main.get().isResumed());
		System.out.println("LoaderActivity.m_Activity: " + LoaderActivity.m_Activity);
		assertTrue(application instanceof ChinaMobileRootApplication);
		// The message ends with the text that Utils.initSDK hands its listener, so it shows that
		// the default Application started the Unicom SDK and logged its answer.
		assertEquals(List.of("ChinaMobileUnicom init. stand-in SDK ready"), logs("ChinaUnicom"));
		// Both lines must appear, in this order, under the Application's own tag.
		assertEquals(List.of("System.loadLibrary start.", "System.loadLibrary end."), logs("ChinaMobileRootApplication"));
		assertTrue(main.get().isResumed());
		// LoaderActivity.onCreate stores each created instance in the static m_Activity, so this
		// holds only if the launcher's creation ran through it.
		assertSame(main.get(), LoaderActivity.m_Activity);
	}

	@Test
	@Config(application = BaiduduokuRootApplication.class)
	public void baiduduokuApplicationStarts() {
		// FrontiaApplication logs the package name of the context it gets; here that is the test
		// app's package.
		assertEquals(List.of("initFrontiaApplication com.valvizo.signal"), logs("FrontiaApplication"));
		assertEquals(List.of("System.loadLibrary start.", "System.loadLibrary end."), logs("BaiduduokuRootApplication"));
	}

	/**
	 * Only the library load is checked for this Application.
	 */
	@Test
	@Config(application = ChinaMobileRootApplication20017.class)
	public void chinaMobileApplicationStarts() {
		assertEquals(List.of("System.loadLibrary start.", "System.loadLibrary end."), logs("ChinaMobileRootApplication"));
	}

	@Test
	public void baiduduokuActivityInitializesAndStopsDuoku() {
		// setup() runs the whole create-to-resume sequence, during which the activity must init
		// DKPlatform once.
		ActivityController<BaiduduokuActivity> activity = Robolectric.buildActivity(BaiduduokuActivity.class).setup();
		// The orientation is read back from the activity rather than fixed, so the expected line
		// holds for whatever configuration the runner gives.
		int orientation = activity.get().getResources().getConfiguration().orientation;
		assertEquals(List.of("init YOUR_APP_ID SDK_PAY orientation " + orientation), logs("DKPlatform"));
		// destroy() runs onDestroy; the stop line must come second, right after the init line.
		activity.destroy();
		assertEquals("stopSuspenstionService", logs("DKPlatform").get(1));
	}

	@Test
	public void signalCheckerGivesTheCertificateMd5() throws Exception {
		Activity activity = Robolectric.buildActivity(Main.class).setup().get();
		// Any bytes will do, since the expected value is computed below from these same bytes.
		Signature signature = new Signature(new byte[] { 1, 2, 3, 10 });
		// getInternalMutablePackageInfo returns the shadow's stored PackageInfo itself, so later
		// package lookups see this signature.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { signature };
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
		// "%032x" on a positive BigInteger keeps leading zeros, e.g. a digest starting 0x0a gives
		// "0a…" not "a…", so GetSignal(0) must give 32 lowercase hex digits the same way.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), new SignalChecker(activity).GetSignal(0));

		// With the package gone the lookup fails, and GetSignal must answer the empty string
		// rather than throw.
		shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
		assertEquals("", new SignalChecker(activity).GetSignal(0));
	}
}
