/*
 * Drives the player screen's remote keys, touch swipes and overlays under Robolectric. Each test
 * stores a channel number before building the activity. It also sets the music stream to 7 and
 * gives every player an hour-long stream that prepares at once. Tests then send key or touch
 * events and advance the main looper by exact milliseconds, so each overlay's hide timer is
 * checked to the tick. The volume step tables, brightness levels, channel picker paging and the
 * two-press exit with its watched-time dialog are covered as well.
 */
package com.telmevo.ui;

import static android.view.KeyEvent.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflyor.binfuntv.R;
import com.telmevo.ui.adapter.ChannelPagerAdapter;
import com.telmevo.ui.model.Channel;
import com.telmevo.ui.util.ChannelStore;
import com.telmevo.ui.util.PreferenceStore;
import com.telmevo.ui.view.BrightView;
import com.telmevo.ui.view.VolView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerKeysTest {
	private Application app;

	@Before
	public void load() {
		app = RuntimeEnvironment.getApplication();
		ChannelStore.loadAllChannels(app);
		ChannelStore.loadIptvChannels(app);
		// Volume 7 with a maximum of 15 is the baseline that the percent steps below are worked
		// from.
		am().setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// A zero preparation delay lets playback start as soon as the looper runs.
		ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	private PlayerActivity start(int channelNum) {
		new PreferenceStore(app, "config").put("last_channel_num", channelNum);
		return Robolectric.buildActivity(PlayerActivity.class).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void key(PlayerActivity a, int code) {
		// Calls the handler directly, so view focus plays no part in who gets the key. Pending
		// main-thread work runs afterwards.
		a.onKeyDown(code, new KeyEvent(ACTION_DOWN, code));
		idle(0);
	}

	private static GridView grid(View pick, int page) {
		ViewPager pager = pick.findViewById(R.id.selectchannel_new_viewpager);
		return (GridView) ((ChannelPagerAdapter) pager.getAdapter()).getPageView(page).getTag();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Sends down, move and up at one x, 50 ms apart. The screen half x lies on picks brightness or
	 * volume, and y0 greater than y1 is an upward swipe.
	 */
	private static void swipe(PlayerActivity a, float x, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y1, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y1, 0));
		idle(0);
	}

	private AudioManager am() {
		return app.getSystemService(AudioManager.class);
	}

	private int music() {
		return am().getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void volumeKeysStepTheMusicStreamAndHideAfterTwoSeconds() {
		PlayerActivity a = start(1);
		key(a, KEYCODE_VOLUME_UP); // 7 of 15 is the 53% step, one up is 60%
		assertEquals(VISIBLE, a.volView.getVisibility());
		assertEquals("60%", text(a.volView, R.id.vol_text));
		assertEquals(9, music());
		key(a, KEYCODE_VOLUME_DOWN);
		key(a, KEYCODE_VOLUME_DOWN);
		// Two steps down land on 46%, which sets the stream back to 7. That is the level at start,
		// though the shown step is lower than the starting 53%.
		assertEquals("46%", text(a.volView, R.id.vol_text));
		assertEquals(7, music());
		// The view hides exactly 2000 ms after the last key: still shown at 1999 ms, gone one tick
		// later.
		idle(1999);
		assertEquals(VISIBLE, a.volView.getVisibility());
		idle(1);
		assertEquals(GONE, a.volView.getVisibility());
	}

	@Test
	public void swipeOnTheLeftHalfSetsBrightnessOnTheRightHalfVolume() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		PlayerActivity a = start(1);
		int w = a.getWindow().getDecorView().getWidth();
		// Upward swipe on the left: brightness 100 is level 4, and one step up reaches level 5.
		// The window applies that level as 141/255.
		swipe(a, 10, 300, 100);
		assertEquals(VISIBLE, a.brightView.getVisibility());
		assertEquals(R.drawable.bright_6, shadowOf(((ImageView) a.brightView.findViewById(R.id.bright_bright))
				.getDrawable()).getCreatedFromResId());
		assertEquals(141 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-6);
		assertEquals(GONE, a.volView.getVisibility());
		// Downward swipe on the right lowers the volume one step, from 53% to 46%. The brightness
		// level is left as it was.
		swipe(a, w - 10, 100, 300);
		assertEquals("46%", text(a.volView, R.id.vol_text));
		assertEquals(5, a.brightView.getBright());
		idle(2000);
		assertEquals(GONE, a.brightView.getVisibility());
		assertEquals(GONE, a.volView.getVisibility());
	}

	@Test
	public void rightShowsProgramInfoThenChangesSource() {
		PlayerActivity a = start(1);
		View info = a.programInfoView;
		idle(5000); // shown at start, hidden after its 5 s
		assertEquals(GONE, info.getVisibility());
		// With the info view hidden, the first RIGHT only shows it. A second RIGHT while it is
		// shown moves to the next source.
		key(a, KEYCODE_DPAD_RIGHT);
		assertEquals(VISIBLE, info.getVisibility());
		assertEquals("CCTV-1 001 1/2", text(info, R.id.program_name) + " " + text(info, R.id.program_num) + " "
				+ text(info, R.id.program_src));
		assertEquals("上个频道:CCTV-6 下个频道:CCTV-2", text(info, R.id.program_pre) + " " + text(info, R.id.program_next));
		// The clock as hh:mm and a speed ending in KB/s. Their values vary from run to run, so
		// only their form is checked.
		assertTrue(text(info, R.id.program_time).matches("\\d\\d:\\d\\d"));
		assertTrue(text(info, R.id.program_speed).endsWith(" KB/s"));
		assertEquals(0, a.sourceIndex);
		key(a, KEYCODE_DPAD_RIGHT);
		assertEquals("2/2", text(info, R.id.program_src));
		assertEquals("http://example.com/live/1.m3u8", a.currentUrl);
		// LEFT steps the source back from 2/2 to 1/2.
		key(a, KEYCODE_DPAD_LEFT);
		assertEquals(0, a.sourceIndex);
		assertEquals("1/2", text(info, R.id.program_src));
		idle(5000);
		assertEquals(GONE, info.getVisibility());
	}

	@Test
	public void upAndDownChangeChannelWithinTheTypeWrappingAtBothEnds() {
		PlayerActivity a = start(1);
		idle(5000);
		// Channel 1 is first in its type, so UP wraps to the type's last channel, 6.
		key(a, KEYCODE_DPAD_UP);
		assertEquals("CCTV-6", a.currentChannel.getName());
		assertEquals("http://example.com/live/6.m3u8", a.currentUrl);
		assertEquals(VISIBLE, a.programInfoView.getVisibility());
		assertEquals("006", text(a.programInfoView, R.id.program_num));
		key(a, KEYCODE_DPAD_DOWN); // info shown: it takes the key
		assertEquals("CCTV-1", a.currentChannel.getName());
		assertEquals("CCTV-1", text(a.programInfoView, R.id.program_name));
		key(a, KEYCODE_DPAD_DOWN);
		assertEquals("CCTV-2", a.currentChannel.getName());
	}

	@Test
	public void enterOpensThePickerOnTheCurrentPageAndAPickPlays() {
		PlayerActivity a = start(103); // position 18: page 1, cell 6
		View pick = a.selectChannelView;
		idle(5000); // the program info shown at start takes ENTER
		key(a, KEYCODE_ENTER);
		assertEquals(VISIBLE, pick.getVisibility());
		assertEquals(GONE, a.programInfoView.getVisibility());
		ViewPager pager = pick.findViewById(R.id.selectchannel_new_viewpager);
		assertEquals(1, pager.getCurrentItem());
		GridView grid = grid(pick, 1);
		assertEquals(6, grid.getSelectedItemPosition());
		// Twelve cells per page: page 1 holds positions 12 to 18, so it has 7 cells.
		assertEquals(7, grid.getCount());
		ViewGroup icons = pick.findViewById(R.id.selectchannel_new_iconpage);
		assertEquals(VISIBLE, icons.getVisibility());
		// One page dot per page, with the second dot selected.
		assertEquals(2, icons.getChildCount());
		assertTrue(icons.getChildAt(1).isSelected());
		// Clicking cell 0 of page 1 plays position 12 and closes the picker.
		grid.getAdapter().getView(0, null, grid).performClick();
		idle(0);
		assertEquals(GONE, pick.getVisibility());
		assertEquals(12, a.currentChannel.getPosition());
		assertEquals("http://example.com/live/13.m3u8", a.currentUrl);
		idle(5000);
		assertTrue(a.mediaPlayer.isPlaying());
		key(a, KEYCODE_ENTER);
		// Reopened, the picker selects the current channel's cell, which is now 0.
		assertEquals(0, grid.getSelectedItemPosition());
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3); // the D-pad's pick
		assertEquals(GONE, pick.getVisibility());
		// Cell 3 of page 1 is position 15.
		assertEquals(15, a.currentChannel.getPosition());
		idle(5000);
		key(a, KEYCODE_ENTER);
		// The picker hides itself 5000 ms after it opens.
		idle(4999);
		assertEquals(VISIBLE, pick.getVisibility());
		idle(1);
		assertEquals(GONE, pick.getVisibility());
	}

	@Test
	public void pickerRules() {
		PlayerActivity a = start(103);
		Channel last = a.currentChannel;
		last.setIndex(23); // cell 11 of a page of 7: the first cell
		a.selectChannelView.setChannel(last, false);
		idle(5000);
		key(a, KEYCODE_ENTER);
		// An index past the page's last cell falls back to selecting cell 0.
		assertEquals(0, grid(a.selectChannelView, 1).getSelectedItemPosition());
		// With only 12 channels everything fits on one page, so the page-dot row is hidden.
		last.setInfos(last.getChannelList().subList(0, 12));
		a.selectChannelView.setChannel(last, false);
		assertEquals(GONE, a.selectChannelView.findViewById(R.id.selectchannel_new_iconpage).getVisibility());
	}

	@Test
	public void backOnceToastsTwiceExitsThroughTheWatchedTimeDialog() throws Exception {
		PlayerActivity a = start(1);
		a.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// 3725500 ms is 1 h 2 min 5.5 s. When hours are shown the seconds are dropped, so the
		// dialog reads 1 hour 2 minutes.
		a.startTime = System.currentTimeMillis() - 3725500;
		a.onBackPressed();
		assertEquals(GONE, a.programInfoView.getVisibility());
		assertEquals("您本次观看了 1小时2分", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.loading_dialog_msg));
		// Pairs of elapsed ms and expected text, where zero units are left out. 120500 ms is 2 min
		// 0.5 s and shows minutes only, while 5500 ms shows seconds only.
		String[] cases = { "3600500", "1小时", "125500", "2分5秒", "120500", "2分", "5500", "5秒" };
		for (int i = 0; i < cases.length; i += 2) { // exitPlayer again before the exit thread's finish runs
			a.startTime = System.currentTimeMillis() - Long.parseLong(cases[i]);
			a.exitPlayer();
			assertEquals("您本次观看了 " + cases[i + 1], text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
					R.id.loading_dialog_msg));
		}
		// The exit finishes from its own thread, so the loop polls for about 3 s of real time.
		for (int i = 0; i < 300 && !a.isFinishing(); i++) {
			Thread.sleep(10);
			idle(0);
		}
		assertTrue(a.isFinishing());
		assertFalse(a.exitDialog.isShowing());
		// Channel 6 plays an http source. A double back finishes at once with no exit dialog and
		// hides the video surface.
		PlayerActivity http = start(6);
		http.onBackPressed();
		http.onBackPressed();
		assertTrue(http.isFinishing());
		assertNull(http.exitDialog);
		assertEquals(GONE, http.vlcSurfaceView.getVisibility());
	}

	@Test
	public void volumeStepTablesAndBrightnessLevels() {
		VolView vol = new VolView(app, null); // 7 of 15, coarse table
		assertEquals(8, vol.getVol());
		// Out-of-range steps clamp: 99 sets the maximum, 15, shown as 100%.
		vol.setVol(99);
		assertEquals(15, music());
		assertEquals("100%", text(vol, R.id.vol_text));
		// With a maximum of 30, the fine step table is used.
		shadowOf(am()).setStreamMaxVolume(30);
		vol = new VolView(app, null); // 15 of 30: fine table, 50%
		assertEquals("50%", text(vol, R.id.vol_text));
		vol.setVol(8);
		assertEquals(8, music()); // 25% of 30 = 7.5
		// A negative step clamps the stream to 0.
		vol.setVol(-1);
		assertEquals(0, music());
		// Pairs of system brightness and the level read from it. They cover both ends of the 0 to
		// 255 range and two points between.
		int[] levels = { 0, 0, 255, 9, 100, 4, 1, 1 };
		for (int i = 0; i < levels.length; i += 2) {
			Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, levels[i]);
			assertEquals(levels[i + 1], new BrightView(app, null).getBright());
		}
		PlayerActivity a = start(1);
		// Levels clamp to 0..9. Level 9 writes system brightness 255 and level 0 writes 0, and the
		// window's own brightness reads 1 after both.
		a.brightView.setBright(12);
		assertEquals(9, a.brightView.getBright());
		assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0);
		a.brightView.setBright(-2);
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 9));
		assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0);
	}

	@Test
	public void overlaysShowAndRestartTheirLiveTime() {
		PlayerActivity a = start(1);
		// show(false) starts no hide timer, so the view stays up for a full minute. show(true)
		// hides it after 5000 ms.
		a.programInfoView.show(false);
		idle(60000);
		assertEquals(VISIBLE, a.programInfoView.getVisibility());
		a.programInfoView.show(true);
		idle(4999);
		assertEquals(VISIBLE, a.programInfoView.getVisibility());
		idle(1);
		assertEquals(GONE, a.programInfoView.getVisibility());
		key(a, KEYCODE_VOLUME_UP);
		idle(1500);
		key(a, KEYCODE_VOLUME_UP); // restarts the 2 s
		idle(1500);
		assertEquals(VISIBLE, a.volView.getVisibility());
		assertTrue(a.volView.onKeyDown(KEYCODE_MENU, null)); // a shown overlay takes MENU and hides
		assertEquals(GONE, a.volView.getVisibility());
	}
}
