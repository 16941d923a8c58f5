/*
 * Runs the player screen under Robolectric with the channel store loaded, and checks how it picks,
 * plays and switches stream sources. Every media player the screen creates is recorded, and each
 * data source it prepares is logged to urls. A source containing any part listed in bad gets no
 * media info, so preparing it fails. A PreferenceStore entry chooses the channel before the
 * activity is built. The main looper is advanced by hand, so timers and posted work run in a fixed
 * order. Tests then read views, dialogs, toasts and activity fields.
 */
package com.telmevo.ui;

import static com.telmevo.ui.config.ViewEventType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflyor.binfuntv.R;
import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.config.ViewEventType;
import com.telmevo.ui.model.Channel;
import com.telmevo.ui.util.ChannelStore;
import com.telmevo.ui.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	final Context app = RuntimeEnvironment.getApplication();
	final List<String> urls = new ArrayList<>(); // what the device's player was given
	final Set<String> bad = new HashSet<>(); // url parts the device cannot open
	/**
	 * Shadows of every player created, in creation order. Index 0 is the first playback's player,
	 * which tests use to raise errors.
	 */
	final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void load() {
		ChannelStore.loadAllChannels(app);
		ChannelStore.loadIptvChannels(app);
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
		// Runs when a player prepares. Logging the source here shows every url the screen tried.
		// Returning null for a bad source makes that prepare fail. Good sources report an
		// hour-long stream that takes 500 ms to prepare.
		ShadowMediaPlayer.setMediaInfoProvider(s -> {
			String u = ReflectionHelpers.getField(s, "dataSource");
			urls.add(u);
			return bad.stream().anyMatch(u::contains) ? null : new ShadowMediaPlayer.MediaInfo(3600000, 500);
		});
	}

	@After
	public void reset() {
		// The debug flag is static, so it is cleared after each test to keep it from reaching the
		// next one.
		AppConfig.debug = false;
	}

	PlayerActivity start(int channelNum) {
		// Zero writes nothing, so the activity opens on the stored or default channel. A positive
		// number is saved first, so the activity opens on that channel.
		if (channelNum > 0)
			new PreferenceStore(app, "config").put("last_channel_num", channelNum);
		return Robolectric.buildActivity(PlayerActivity.class).setup().get();
	}

	static void idle(int s) {
		// Advances the main looper's clock by s seconds and runs every task due in that span.
		// idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Channel channel(int i) {
		return ChannelStore.getDefaultChannel().getChannelList().get(i);
	}

	static void event(PlayerActivity a, ViewEventType t, Object data) {
		// Passes no source view, then runs any work the event posted to the main thread.
		a.onViewEvent(null, t, data);
		idle(0);
	}

	static String size(PlayerActivity a) {
		ViewGroup.LayoutParams lp = a.vlcSurfaceView.getLayoutParams();
		return lp.width + "x" + lp.height;
	}

	static boolean loadingShown(PlayerActivity a) {
		return a.findViewById(R.id.player_changesrcview).getVisibility() == View.VISIBLE;
	}

	@Test
	public void sopChannelPlaysTheEnginesLocalUrlAndHidesLoadingWhenStarted() throws Exception {
		PlayerActivity a = start(0);
		View root = a.findViewById(R.id.player_changesrcview);
		assertTrue(loadingShown(a));
		assertEquals("CCTV-1频道加载中……", text(root, R.id.changesrc_cur));
		assertEquals("源 1/2", text(root, R.id.changesrc_src));
		// The default channel's first source goes through the engine, so the player is given the
		// engine's local url rather than a channel url.
		assertEquals(1, urls.size());
		assertTrue(urls.get(0).startsWith("http://127.0.0.1:8902/"));
		// Engine progress arrives on another thread. The loop polls in real time for up to 3 s,
		// draining the main looper each pass, until the label reads 70%.
		for (int i = 0; i < 30 && !text(root, R.id.changesrc_percent).equals("70%"); i++) {
			Thread.sleep(100); // the progress timer's thread: the engine's 100% weighs 70
			idle(0);
		}
		assertEquals("70%", text(root, R.id.changesrc_percent));
		// One more second covers the player's 500 ms prepare, which hides the loading view and
		// starts playback.
		idle(1);
		assertFalse(loadingShown(a));
		assertTrue(a.mediaPlayer.isPlaying());
	}

	@Test
	public void httpSourceGoesStraightToThePlayer() {
		PlayerActivity a = start(8);
		idle(1);
		assertEquals(List.of("http://example.com/live/8.m3u8"), urls);
		assertTrue(a.mediaPlayer.isPlaying());
	}

	@Test
	public void failingSourceMovesToTheNextAndPastTheLastToTheFirst() {
		// Every engine url fails, so the first source fails at once and playback moves on to
		// source 2.
		bad.add("127.0.0.1");
		PlayerActivity a = start(0);
		idle(1);
		assertEquals("源 2/2", text(a.findViewById(R.id.player_changesrcview), R.id.changesrc_src));
		assertEquals("http://example.com/live/1.m3u8", urls.get(urls.size() - 1));
		assertTrue(a.mediaPlayer.isPlaying());
		bad.clear();
		for (int i : new int[] { 0, 1 }) { // past the last back to the first, then on to the next again
			// An error on the first player moves to the next source. With bad cleared each move
			// succeeds: from source 2 of 2 it wraps to index 0, then it goes on to index 1.
			players.get(0).invokeErrorListener(1, 0);
			idle(1);
			assertSame(a.sources.get(i), a.currentSource);
			assertTrue(a.mediaPlayer.isPlaying());
		}
		// The second-to-last url is the wrap back to the engine source, logged before the final
		// http one.
		assertTrue(urls.get(urls.size() - 2).startsWith("http://127.0.0.1:8902/"));
	}

	@Test
	public void oneFailingSourceShowsTheNetErrorDialog() {
		// Channel 4's only source goes through the engine. When it fails there is no next source,
		// so the error dialog appears instead.
		bad.add("127.0.0.1");
		PlayerActivity a = start(4);
		idle(1);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("播放出错(-1,0)", text(d.getWindow().getDecorView(), R.id.neterror_msg));
		assertFalse(loadingShown(a));
		d.findViewById(R.id.neterror_ok).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void noNetworkShowsTheLoadErrorDialog() {
		// With no active network, the dialog must appear before any url reaches a player, and its
		// OK button finishes the activity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PlayerActivity a = start(0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.no_network), text(d.getWindow().getDecorView(), R.id.neterror_msg));
		assertTrue(urls.isEmpty());
		assertFalse(loadingShown(a));
		d.findViewById(R.id.neterror_ok).performClick();
		assertFalse(d.isShowing());
		assertTrue(a.isFinishing());
	}

	@Test
	public void errorViewCountsDownAndReplaysTheChannelAtZeroOrOnOk() {
		PlayerActivity a = start(0);
		View err = a.findViewById(R.id.player_errorview), ok = err.findViewById(R.id.error_ok);
		// Countdown images, indexed by seconds left minus one.
		int[] times = { R.drawable.time_1, R.drawable.time_2, R.drawable.time_3, R.drawable.time_4, R.drawable.time_5 };
		for (int round = 0; round < 2; round++) {
			// Moving to source 1 first makes the replay visible, because the replay returns to
			// source 0.
			event(a, TYPE_CHANGE_SRC_1, null);
			assertEquals(1, a.sourceIndex);
			a.playerOverlay.showError("x");
			if (round == 0) {
				// First round: the OK button's background steps from time_5 down to time_1, one
				// image per second. The view hides when the count reaches zero.
				for (int n = 5; n > 0; n--) {
					assertEquals(View.VISIBLE, err.getVisibility());
					assertEquals(times[n - 1], shadowOf(ok.getBackground()).getCreatedFromResId());
					idle(1);
				}
			} else
				ok.performClick();
			idle(1);
			assertEquals(View.GONE, err.getVisibility());
			assertSame(a.sources.get(0), a.currentSource);
			assertTrue(a.mediaPlayer.isPlaying());
		}
	}

	@Test
	public void pictureSizeEventsLayTheSurfaceOutInTheirBox() {
		PlayerActivity a = start(0);
		idle(1);
		// Worked for a 640x360 video in a 320x470 window. 16:9 gives 320x180, 4:3 gives 320x240,
		// full fills the window, and none keeps the video's own size.
		ReflectionHelpers.setField(players.get(0), "videoWidth", 640);
		ReflectionHelpers.setField(players.get(0), "videoHeight", 360);
		ViewEventType[] events = { TYPE_SETTING_SIZE_16TO9, TYPE_SETTING_SIZE_4TO3, TYPE_SETTING_SIZE_FULL, TYPE_SETTING_SIZE_NONE };
		String[] sizes = { "320x180", "320x240", "320x470", "640x360" }; // window 320x470
		for (int i = 0; i < 4; i++) {
			event(a, events[i], null);
			assertEquals(sizes[i], size(a));
		}
	}

	@Test
	public void debugModeShowsTheAppInfoAfterASecond() {
		AppConfig.debug = true;
		PlayerActivity a = start(0);
		View root = a.getWindow().getDecorView();
		assertEquals(View.VISIBLE, a.findViewById(R.id.player_app_info).getVisibility());
		// The text stays empty until the one-second timer fills it. Its last line names the
		// current source.
		assertEquals("", text(root, R.id.player_app_info));
		idle(1);
		assertTrue(text(root, R.id.player_app_info).endsWith("\n源:源1"));
	}

	@Test
	public void switchToNextSourceWithoutNetworkShowsTheLoadErrorInsteadOfTheNextSource() {
		PlayerActivity a = start(0);
		idle(1);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// This error would move to source 1, but without network the index stays 0. The load-error
		// dialog, found by its OK button, is shown instead.
		players.get(0).invokeErrorListener(1, 0);
		idle(0);
		assertEquals(0, a.sourceIndex);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.neterror_ok));
	}

	@Test
	public void changeSourceCyclesTheSourcesAsARing() {
		// Channel 2 has three sources. SRC_0 steps back from 1 and wraps to 3, then SRC_1 steps
		// forward twice, ending on index 1.
		PlayerActivity a = start(2);
		View root = a.findViewById(R.id.player_changesrcview);
		String[] labels = { "源 3/3", "源 1/3", "源 2/3" };
		ViewEventType[] events = { TYPE_CHANGE_SRC_0, TYPE_CHANGE_SRC_1, TYPE_CHANGE_SRC_1 };
		for (int i = 0; i < 3; i++) {
			event(a, events[i], null);
			assertEquals(labels[i], text(root, R.id.changesrc_src));
		}
		assertSame(a.sources.get(1), a.currentSource);
		// Channel 3 has a single source, so asking for the next one only shows a toast.
		event(a, TYPE_CHANNEL_CHANGED, channel(3));
		event(a, TYPE_CHANGE_SRC_1, null);
		assertEquals("当前节目只有一个直播源", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingPercentWeighsTheEngineAndThePlayer() {
		PlayerActivity a = start(0);
		View root = a.findViewById(R.id.player_changesrcview);
		// Each case is engine step, player step and shown total. In the second case integer
		// weights give 55 * 70 / 100 = 38 plus 33 * 30 / 100 = 9, which is 47. In the other cases
		// the total equals the player's step.
		int[][] cases = { { 0, 40, 40 }, { 55, 33, 47 }, { 50, 100, 100 }, { -1, 60, 60 } };
		for (int[] c : cases) {
			// -1 keeps the engine step from the case before, 50.
			if (c[0] >= 0)
				a.firstStepPercent = c[0];
			a.secondStepPercent = c[1];
			a.updateLoadingPercent();
			assertEquals(c[2] + "%", text(root, R.id.changesrc_percent));
		}
	}

	@Test
	public void resizeSurfaceFitsTheBoxAndReusesTheLastSizeOrLeavesTheSurface() {
		PlayerActivity a = start(0);
		idle(1);
		event(a, TYPE_SETTING_SIZE_NONE, null); // the player reports 0x0 and no size is known
		assertEquals("-1x-1", size(a));
		// With a stored last size, NONE reuses it when the player reports none.
		a.videoWidth = 320;
		a.videoHeight = 240;
		event(a, TYPE_SETTING_SIZE_NONE, null);
		assertEquals("320x240", size(a));
		// The window is 960x540. 4:3 fits the full height, giving 540 * 4 / 3 = 720 wide.
		a.getWindow().getDecorView().layout(0, 0, 960, 540); // a window wider than 4:3
		event(a, TYPE_SETTING_SIZE_4TO3, null);
		assertEquals("720x540", size(a));
	}
}
