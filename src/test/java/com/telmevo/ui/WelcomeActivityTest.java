/*
 * Drives WelcomeActivity under Robolectric against the stub analytics, update and ad agents. Each
 * test starts the activity, then pumps the main looper while background work posts back, and
 * checks what was launched, logged or stored. The stub agents keep the update offer, download
 * listener, popup flag and online parameters in static fields across tests, so the @After hook
 * clears them and no test depends on running order. The last test sets the activity's gate flags
 * directly and calls canEnterPlayer on an instance whose lifecycle never ran.
 */
package com.telmevo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iflyor.binfuntv.R;
import com.telmevo.ui.util.PreferenceStore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@After
	public void reset() {
		MobclickAgent.setConfigParams("incompatibleVersion", null);
		UmengUpdateAgent.offerUpdate(null);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setUpdateAutoPopup(true);
	}

	private static WelcomeActivity start() {
		// setup() runs create, start, postCreate, resume and visible; idling afterwards runs
		// whatever those steps posted to the main looper.
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	// background threads (first run, update check, download) post to the main looper
	private static void until(BooleanSupplier c) throws InterruptedException {
		// Polls up to 100 times with a 50 ms sleep, about 5 s in all, and idles the main looper
		// each round so posted callbacks can run; the final assert fails the test if the condition
		// never held.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(c.getAsBoolean());
	}

	private static long firstRuns() {
		// Counts first_run events in the lines the analytics stub logs under its tag, so running
		// the first-run work twice shows up as 2.
		return ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.equals("onEvent: first_run")).count();
	}

	@Test
	public void splashOpensThePlayerStartsTheDefaultSopSourceAndRunsFirstRunWorkOnce() throws Exception {
		WelcomeActivity a = start();
		assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// SCClient log lines ending in ": Started" are taken as proof that the default SOP source
		// was started.
		assertTrue(ShadowLog.getLogsForTag("SCClient").stream().anyMatch(l -> l.msg.endsWith(": Started")));
		// The first-run work finishes on a background thread, so the test waits for its event
		// before reading the flag; the key must be spelled frist_run exactly, since any other key
		// reads the default true and fails the assert.
		until(() -> firstRuns() == 1);
		assertFalse(new PreferenceStore(a, "config").getBoolean("frist_run", true));
		// With no event to wait for, a fixed 300 ms sleep gives a repeated first-run thread time
		// to log before the count is checked.
		start();
		Thread.sleep(300);
		assertEquals(1, firstRuns());
	}

	@Test
	public void offeredUpdateDownloadsOnClickForcedUpdateHoldsTheSplashUntilInstall() throws Exception {
		File apk = File.createTempFile("upd", ".apk");
		apk.deleteOnExit();
		// 50000 zero bytes; comparing the copy's length to this size checks that the whole file
		// was copied, not just one buffer of it.
		Files.write(apk.toPath(), new byte[50000]);
		UpdateResponse r = new UpdateResponse();
		r.path = apk.toURI().toString();
		UmengUpdateAgent.offerUpdate(r);
		// offered: the button shows, downloads and installs, the splash does not wait for it
		WelcomeActivity a = start();
		View b = a.findViewById(R.id.welcome_update);
		until(() -> b.getVisibility() == View.VISIBLE);
		assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// After the click the test waits for the install intent, which must point at the copy in
		// the activity's cache dir under the temp file's name.
		b.performClick();
		File got = new File(a.getCacheDir(), apk.getName());
		// peek does not consume the intent, so the getNextStartedActivity on the next line still
		// returns it.
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(got, new File(shadowOf(a).getNextStartedActivity().getData().getPath()));
		assertEquals(50000, got.length());
		// Deleting the copy lets the final got.exists() prove that the forced path downloaded the
		// file again.
		got.delete();
		// forced: no player while it runs; click -> progress dialog -> install
		MobclickAgent.setConfigParams("incompatibleVersion", "99");
		WelcomeActivity f = start();
		// Five seconds of looper time lets any delayed move to the player fire, and none may be
		// started while the update is forced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(f).getNextStartedActivity());
		View u = f.findViewById(R.id.welcome_update);
		assertEquals(View.VISIBLE, u.getVisibility());
		u.performClick();
		until(() -> shadowOf(f).peekNextStartedActivity() != null);
		// By the time the install intent exists, the progress dialog must have reached 100 and
		// been dismissed.
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(100, d.getProgress());
		assertFalse(d.isShowing());
		Intent i = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals(got, new File(i.getData().getPath()));
		assertTrue(got.exists());
	}

	/**
	 * Letters map to gate flags: T timeout, A ad, N new version, R SOP ready, L ad load done, D
	 * has SOP data; "TAN", for example, sets only the first three.
	 */
	private static boolean enter(String flags) {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).get();
		a.sopTimeout = flags.contains("T");
		a.hasAd = flags.contains("A");
		a.hasNewVersion = flags.contains("N");
		a.sopReady = flags.contains("R");
		a.adLoadDone = flags.contains("L");
		a.hasSopData = flags.contains("D");
		return a.canEnterPlayer();
	}

	@Test
	public void timeoutWinsAdOrUpdateBlocksAnyReadinessAllows() {
		// A timeout enters even while an ad and a new version are pending, an ad or a new version
		// blocks even with all three readiness flags set, any one readiness flag is enough, and no
		// flag at all waits.
		assertTrue(enter("TAN"));
		assertFalse(enter("ARLD"));
		assertFalse(enter("NRLD"));
		assertTrue(enter("R"));
		assertTrue(enter("L"));
		assertTrue(enter("D"));
		assertFalse(enter(""));
	}
}
