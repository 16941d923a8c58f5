/*
 * Drives the settings panel that MENU opens on the player screen. Keys go straight to the
 * activity, and 400 ms of looper time follows each one. panel() renders the five group labels and
 * the current rows, so whole states compare as one string. Tests check group navigation and the
 * size, decode and feedback items, with what each stores in the setting preferences, as well as
 * the update, lock and QR actions. build() recreates the activity so stored choices can be checked
 * on a fresh start.
 */
package com.telmevo.ui;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflyor.binfuntv.R;
import com.telmevo.ui.adapter.SettingViewHolder;
import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.util.ChannelStore;
import com.telmevo.ui.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
	PlayerActivity a;

	@Before
	public void start() {
		ChannelStore.loadAllChannels(RuntimeEnvironment.getApplication());
		ChannelStore.loadIptvChannels(RuntimeEnvironment.getApplication());
		ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		build();
	}

	void build() {
		a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
	}

	void key(int... ks) {
		for (int k : ks) {
			a.onKeyDown(k, new KeyEvent(ACTION_DOWN, k));
			idle();
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	TextView label(int id) {
		return a.settingView.findViewById(id);
	}

	ViewGroup list() {
		return a.settingView.findViewById(R.id.setting_listview);
	}

	// the names around the panel, then the row: * selected, v checked
	String panel() {
		String s = "";
		for (int id : new int[] {R.id.setting_upup, R.id.setting_up, R.id.setting_middle, R.id.setting_down, R.id.setting_downdown})
			s += label(id).getText() + ",";
		for (int i = 0; i < list().getChildCount(); i++) {
			SettingViewHolder h = (SettingViewHolder) list().getChildAt(i).getTag(R.id.key_item_viewhold);
			s += " " + (h.getTitleView().isSelected() ? "*" : "") + h.getTitleView().getText()
					+ (h.getCheckView().getVisibility() == View.VISIBLE ? "v" : "");
		}
		return s;
	}

	/**
	 * Reads the value the panel stored under key k in the setting preferences.
	 */
	int setting(String k) {
		return new PreferenceStore(a, "setting").getInt(k);
	}

	/**
	 * Counts the logged error reports for feedback text s, where each report is one log line.
	 */
	long reports(String s) {
		return ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.equals("reportError: " + s)).count();
	}

	@Test
	public void menuOpensOnGroup2AndUpDownAndTwoStepLabelsMoveWrapping() {
		key(KEYCODE_MENU);
		assertEquals(View.VISIBLE, a.settingView.getVisibility());
		// The panel opens on group 2, with its single row selected.
		assertEquals("解码,画面比例,屏幕锁定,问题反馈,关于, *锁定方向", panel());
		// u/d keys UP/DOWN, U/D clicks on the upup/downdown labels: every wrap from 0 and 4
		String seen = "";
		for (char c : "UduuUDdDDUDdDU".toCharArray()) {
			if (c == 'u' || c == 'd')
				key(c == 'u' ? KEYCODE_DPAD_UP : KEYCODE_DPAD_DOWN);
			else {
				label(c == 'U' ? R.id.setting_upup : R.id.setting_downdown).performClick();
				idle();
			}
			// Records the index of the group shown in the middle label after each step.
			for (int i = 0; i < 5; i++)
				if (AppConfig.settingGroups[i].getName().equals(label(R.id.setting_middle).getText()))
					seen += i;
		}
		// Starting from 2: u adds 1, d subtracts 1, U subtracts 2 and D adds 2, all mod 5. For
		// example, U from 1 gives 4 and D from 3 gives 0.
		assertEquals("04014102424303", seen);
		assertEquals("画面比例,屏幕锁定,问题反馈,关于,解码, *黑屏 卡顿严重 闪退 加载慢", panel());
		// a second UP before the slide ends is dropped
		a.onKeyDown(KEYCODE_DPAD_UP, new KeyEvent(ACTION_DOWN, KEYCODE_DPAD_UP));
		key(KEYCODE_DPAD_UP);
		assertEquals("关于", label(R.id.setting_middle).getText());
	}

	@Test
	public void sizeItemIsStoredCheckedAndLaysThePictureOut() {
		// DOWN from group 2 reaches group 1, the size group, which opens on stored size 0.
		key(KEYCODE_MENU, KEYCODE_DPAD_DOWN);
		assertTrue(panel().endsWith(" *铺满v 16:9 4:3 原始"));
		// LEFT from the first row wraps to the last.
		key(KEYCODE_DPAD_LEFT);
		assertTrue(panel().endsWith(" 铺满v 16:9 4:3 *原始"));
		key(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		assertTrue(panel().endsWith(" 铺满v *16:9 4:3 原始"));
		// the video size the device reported last
		a.videoWidth = 1280;
		a.videoHeight = 720;
		key(KEYCODE_ENTER);
		assertEquals(View.GONE, a.settingView.getVisibility());
		assertEquals(1, setting("setting_size"));
		assertTrue(panel().endsWith(" 铺满 *16:9v 4:3 原始"));
		ViewGroup.LayoutParams lp = a.vlcSurfaceView.getLayoutParams();
		int w = a.getWindow().getDecorView().getWidth();
		// 16:9 fits the full window width here, so the height is width * 9 / 16.
		assertEquals(w + "x" + w * 9 / 16, lp.width + "x" + lp.height);
		key(KEYCODE_MENU);
		// Row 3 chooses the original size, which lays the surface out at the video's own 1280x720.
		list().getChildAt(3).performClick();
		idle();
		assertEquals(3, setting("setting_size"));
		assertEquals("1280x720", lp.width + "x" + lp.height);
		// A rebuilt activity reads the stored 3 and checks that row.
		build();
		key(KEYCODE_MENU, KEYCODE_DPAD_DOWN);
		assertTrue(panel().endsWith(" 铺满 16:9 4:3 *原始v"));
	}

	@Test
	public void decodeItemRecreatesThePlayerOnlyAcrossHardAndSoft() {
		// Two DOWNs from group 2 reach group 0, the decode group, which opens on stored mode 0.
		key(KEYCODE_MENU, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		assertTrue(panel().endsWith(" *软解v 智能 硬解"));
		Object mp = a.mediaPlayer, src = a.dataSource;
		key(KEYCODE_DPAD_RIGHT, KEYCODE_ENTER);
		// replayed (a new data source) with the same player
		assertNotSame(src, a.dataSource);
		assertSame(mp, a.mediaPlayer);
		assertEquals(1, setting("setting_decode"));
		assertTrue(panel().endsWith(" 软解 *智能v 硬解"));
		// The panel reopens on the last group used. Going from mode 1 to mode 2 crosses into hard
		// decoding, so a new player is made.
		key(KEYCODE_MENU, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER);
		assertNotSame(mp, mp = a.mediaPlayer);
		assertTrue(a.hardDecode);
		assertEquals(2, setting("setting_decode"));
		// Going back to mode 0 crosses again and makes yet another player.
		key(KEYCODE_MENU, KEYCODE_DPAD_LEFT, KEYCODE_ENTER);
		assertNotSame(mp, a.mediaPlayer);
		assertFalse(a.hardDecode);
		build();
		key(KEYCODE_MENU, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		assertTrue(panel().endsWith(" 软解 *智能v 硬解"));
		// the stored mode picks the player at the next start: 1 soft, 2 hard
		assertEquals("VlcMediaPlayer", a.mediaPlayer.getClass().getSimpleName());
		new PreferenceStore(a, "setting").putInt("setting_decode", 2);
		build();
		assertEquals("HardMediaPlayer", a.mediaPlayer.getClass().getSimpleName());
	}

	@Test
	public void feedbackIsReportedOncePer5sPerItem() {
		// UP reaches group 3. Its first row sends one report and shows a thank-you toast.
		key(KEYCODE_MENU, KEYCODE_DPAD_UP, KEYCODE_ENTER);
		assertEquals(1, reports("黑屏"));
		assertEquals("您的反馈已经提交，谢谢您的反馈。", ShadowToast.getTextOfLatestToast());
		// The panel reopens on group 3. A second ENTER on the same row within 5 s sends nothing,
		// but still closes the panel.
		key(KEYCODE_MENU, KEYCODE_ENTER);
		assertEquals(1, reports("黑屏"));
		assertEquals(View.GONE, a.settingView.getVisibility());
		key(KEYCODE_MENU, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER);
		assertEquals(1, reports("卡顿严重"));
		// Backdating the row's last-send time by 6 s lets the next ENTER report again.
		list().getChildAt(0).setTag(R.id.key_item_time, System.currentTimeMillis() - 6000);
		key(KEYCODE_MENU, KEYCODE_DPAD_LEFT, KEYCODE_ENTER);
		assertEquals(2, reports("黑屏"));
	}

	@Test
	public void updateLockAndQr() {
		// Two UPs from group 2 reach group 4, whose first row checks for updates. By the time
		// ENTER returns, the check dialog has closed with an up-to-date toast.
		key(KEYCODE_MENU, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_ENTER);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("正在检查更新……", ((TextView) d.findViewById(R.id.loading_dialog_title)).getText());
		assertFalse(d.isShowing());
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// The panel reopens on group 4, so two DOWNs reach group 2, the lock.
		key(KEYCODE_MENU, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_ENTER);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, a.getRequestedOrientation());
		assertEquals(View.GONE, a.settingView.getVisibility());
		key(KEYCODE_MENU);
		// The QR button starts a view intent for the stored vip address and finishes the player.
		a.settingView.findViewById(R.id.setting_qr).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + AppConfig.vipUrl, i.getAction() + i.getData());
		assertTrue(a.isFinishing());
	}
}
