/*
 * Runs the full-screen player for one live channel at a time. It takes the current channel from
 * ChannelStore, copies that channel's sources into `sources` and works through them by
 * `sourceIndex`. Sop URLs go to a SopPlayer and every other URL to a FallbackPlayer, while a
 * MediaPlayer created in onStart draws to one of two SurfaceViews chosen by `hardDecode`. Channel,
 * source and resize steps are often deferred by posting numbered messages to a PlayerHandler built
 * with this activity, and several helpers (timer task, listeners, threads) are also handed `this`.
 * setPlayerSource, startPlayer and updateLoadingPercent have no caller in this class. Keys are
 * routed through the visible overlays first, and two back presses exit with a summary of viewing
 * time.
 */
package com.telmevo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telmevo.player.MediaPlayer;
import com.telmevo.player.MediaPlayerFactory;
import com.telmevo.sop.SopListener;
import com.telmevo.sop.SopPlayer;
import com.telmevo.sop.impl.SopPlayerFactory;
import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.config.DisplayUtil;
import com.telmevo.ui.config.ViewEventType;
import com.telmevo.ui.listener.PlayerEventListener;
import com.telmevo.ui.model.Channel;
import com.telmevo.ui.model.ChannelSource;
import com.telmevo.ui.model.SopDataSource;
import com.telmevo.ui.util.ChannelStore;
import com.telmevo.ui.util.DebugInfoHelper;
import com.telmevo.ui.util.DialogUtil;
import com.telmevo.ui.util.NetworkUtil;
import com.telmevo.ui.util.PlayerOverlay;
import com.telmevo.ui.util.PreferenceStore;
import com.telmevo.ui.util.ToastUtil;
import com.telmevo.ui.view.BrightView;
import com.telmevo.ui.view.ChangeSrcView;
import com.telmevo.ui.view.ErrorView;
import com.telmevo.ui.view.ProgramInfoView;
import com.telmevo.ui.view.SelectChannelView;
import com.telmevo.ui.view.SettingView;
import com.telmevo.ui.view.ViewDismisser;
import com.telmevo.ui.view.VolView;
import com.iflyor.binfuntv.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.videolan.libvlc.LibVlcUtil;
import org.videolan.vlc.audio.AudioServiceController;

public class PlayerActivity extends BaseActivity {

	/**
	 * Wraps the error view and the change-source view; it is built in initViews, so it stays null
	 * when onCreate finishes early for lack of a channel.
	 */
	PlayerOverlay playerOverlay;
	VolView volView;
	BrightView brightView;
	ProgramInfoView programInfoView;
	SettingView settingView;
	SelectChannelView selectChannelView;
	SurfaceView vlcSurfaceView;
	SurfaceView defaultSurfaceView;
	SurfaceHolder vlcHolder;
	SurfaceHolder defaultHolder;
	int pendingIndex = 0;
	/**
	 * True selects the hardware decoder and the default surface; false (the soft and the "clever"
	 * modes alike) selects the VLC surface. It is read when the player is created and when
	 * surfaces are restored in onResume.
	 */
	boolean hardDecode = false;
	/**
	 * Set to true by loadDataSource on each new load; nothing in this class sets it back to false.
	 */
	boolean loading = true;

	/**
	 * Shows the load-error dialog and stops when there is no network. Otherwise it picks the
	 * source at `index`, labels it through DisplayUtil and hands its URL to loadDataSource.
	 */
	void playSource(int index) {
		if (!NetworkUtil.isConnected(PlayerActivity.this)) {
			showLoadErrorDialog();
			playerOverlay.hideLoading();
			return;
		}

		// Past the end of the list the search restarts from the first source and both progress
		// stages go back to zero. For example, with 3 sources an index of 3 becomes 0, and
		// `sourceIndex` is reset with it.
		if (index >= sources.size()) {
			firstStepPercent = 0;
			secondStepPercent = 0;
			if (sources.size() > 0) {
				index = sourceIndex = 0;
			}
		}
		currentSource = sources.get(index);
		String url = currentSource.getUrl();

		if (AppConfig.debug) {
			Log.i("Player", "4、数据源 " + index + "/" + sources.size() + ":" + url + " "
					+ currentSource.getName());
		}
		DisplayUtil.setSourceName(currentSource.getName());
		loadDataSource(url);
	}

	/**
	 * `current` is 1-based, as its callers pass `sourceIndex + 1`. The loading spinner is hidden
	 * so the source position replaces it.
	 */
	void showSourceProgress(int current, int total) {
		programInfoView.setChannelSrc(current);
		playerOverlay.setLoadingVisible(false);
		playerOverlay.showSourceIndex(current, total);
	}

	/**
	 * Fills the three channel views with the channel and registers this activity as the event
	 * listener of the four overlays that report view events.
	 */
	private void applyChannelInfo(Channel channel) {
		programInfoView.setChannels(channel);
		selectChannelView.setChannel(channel, false);
		changeSrcView.setChannelInfo(channel);
		programInfoView.setOnViewEventListener(this);
		settingView.setOnViewEventListener(this);
		selectChannelView.setOnViewEventListener(this);
		errorView.setOnViewEventListener(this);
	}

	// 当前源出错时，若有多个源则尝试下一个，否则提示错误信息
	void switchToNextSource(String errorMsg) {
		// The player is reset before any branch, so the failed source stops even when no retry
		// follows.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		if (!NetworkUtil.isConnected(getApplicationContext())) {
			showLoadErrorDialog();
			playerOverlay.hideLoading();
		} else if (sources.size() < 2) {
			showNetErrorDialog(errorMsg);
			playerOverlay.hideLoading();
		} else {
			// With 3 sources and index 2 the index becomes 3. No progress is shown and playSource
			// wraps it back to 0, so failures cycle through the list.
			sourceIndex++;
			if (sourceIndex < sources.size()) {
				showSourceProgress(sourceIndex + 1, sources.size());
			}
			playSource(sourceIndex);
		}
	}

	/**
	 * Steps through the sources with wrap-around in both directions. With 3 sources, "next" from
	 * index 2 gives 0 and "previous" from index 0 gives 2. With fewer than two sources it only
	 * shows a toast.
	 */
	void changeSource(boolean isInit, boolean isNext) {
		if (sources.size() < 2) {
			ToastUtil.makeText(PlayerActivity.this,"当前节目只有一个直播源").show();
			return;
		}
		if (isNext) {
			sourceIndex++;
			if (sourceIndex >= sources.size())
				sourceIndex = 0;
		} else {
			sourceIndex--;
			if (sourceIndex < 0)
				sourceIndex = sources.size() - 1;
		}

		showSourceProgress(sourceIndex + 1, sources.size());
		Log.w("Player", "changeSource()");
		playSource(sourceIndex);
	}

	private void changeChannel(Channel cInfo) {
		if (AppConfig.debug) {
			Log.i("changeChannel", "1、changeChannel");
		}
		// A null or sourceless target leaves `currentChannel` unchanged. The check below then
		// restarts the current channel if it has sources, or shows the no-source error if it has
		// none.
		if (cInfo == null || cInfo.getSources().size() <= 0) {
			if (AppConfig.debug) {
				Log.e("changeChannel", "cur:" + cInfo);
			}
			if (cInfo != null && AppConfig.debug) {
				Log.e("changeChannel", "type;" + cInfo.getType());
				Log.e("changeChannel", "info,size:"
						+ cInfo.getSources().size());
			}
		} else {
			// Same channel object while playing returns without touching the player. A stopped or
			// failed player lets the same channel be reloaded.
			if (cInfo == currentChannel && mediaPlayer != null
					&& mediaPlayer.isPlaying()) {
				// 相同频道，不必执行操作
				return;
			}
			if (cInfo != null) {
				currentChannel = cInfo;
				programInfoView.setChannels(currentChannel);
				selectChannelView.setChannel(currentChannel, false);
				changeSrcView.setChannelInfo(currentChannel);
				// The channel's name, number and id are sent as attributes of an analytics event
				// each time the channel actually changes.
				Map<String, String> attr = new HashMap<String, String>();
				attr.put("channelName", currentChannel.getName());
				attr.put("channelNum", currentChannel.getNumber());
				attr.put("channelId", currentChannel.getId() + "");
				MobclickAgent.onEvent(this, "changeChannel", attr);
			}
		}
		// This runs for both valid and invalid targets, using whichever channel ended up current.
		if (currentChannel == null
				|| currentChannel.getSources().size() == 0) {
			firstStepPercent = 0;
			secondStepPercent = 0;
			playerOverlay.showError("当前频道没有数据源!");
		} else {
			if (AppConfig.debug) {
				Log.i("changeChannel", "2、resetPlayInfo");
			}
			// Only the hardware player is reset here; the software player is left as it is until
			// the channel message is handled.
			if (hardDecode) {
				mediaPlayer.reset();
			}

			// `sources` is a working copy of the channel's list, so later index changes never
			// touch the Channel itself.
			sources.clear();
			sources.addAll(currentChannel.getSources());

			firstStepPercent = 0;
			secondStepPercent = 0;
			errorView.setVisibility(View.GONE);
			if (AppConfig.debug) {
				Log.i("changeChannel",
						"3、send MEDIA_PLAYER_MODIFY_CHANNEL 切换频道");
			}
			// 切换频道
			this.handler.sendEmptyMessage(16393);
		}
	}

	private void loadDataSource(String url) {
		if (AppConfig.debug) {
			Log.w("Player", "****************** loadDataSource ******************");
		}
		// Each load starts from zero progress. `dataSource` is kept so that exitPlayer can tell
		// later whether a sop stream was playing.
		loading = true;
		dataSource = new SopDataSource(url);
		firstStepPercent = 0;
		secondStepPercent = 0;

		// Sop URLs start the sop client, which keeps the sop path separate from direct playback.
		if (dataSource != null && dataSource.isSopUrl()) {
			if (sopPlayer != null) {
				sopPlayer.start(url);
			}
			if (AppConfig.debug) {
				Log.i("Player", "5、启动SopClient:" + url);
			}
		} else {
			// 不是sop源，停止sopPlayer
			if (sopPlayer != null) {
				sopPlayer.stop();
			}
			// For non-sop URLs the sop client is stopped before the fallback loader takes over, so
			// the two never run at the same time.
			fallbackPlayer.load(url);
		}
	}

	/**
	 * Remembers the URL even when it fails. On success it starts asynchronous preparation, whose
	 * result comes back through the listeners registered in createPlayer. On failure it posts
	 * message 16387 and returns false; a null player also counts as failure.
	 */
	final boolean setPlayerSource(String url) {
		currentUrl = url;
		if (mediaPlayer != null && mediaPlayer.setDataSource(url)) {
			if (AppConfig.debug) {
				Log.w("Player", "****************** set Player ******************");
			}
			if (AppConfig.debug) {
				Log.i("Player", "5、设置源成功，等待准备完成:" + url);
			}
			if (mediaPlayer != null) {
				mediaPlayer.prepareAsync();
			}
			return true;
		} else {
			// 设置源失败
			this.handler.sendEmptyMessage(16387);
			if (AppConfig.debug) {
				Log.e("Player", "5、设置源失败 url:" + url);
			}
			return false;
		}
	}

	String currentUrl;

	/**
	 * Last non-zero video size seen by resizeSurface, used when the player reports zero.
	 */
	int videoWidth;
	int videoHeight;
	/**
	 * Picture mode used by resizeSurface: 0 fills the screen, 1 keeps the original size, 2 is 4:3,
	 * 3 is 16:9 and 4 is 16:10.
	 */
	private int surfaceSizeMode = 0;
	MediaPlayer mediaPlayer = null;
	/**
	 * Two loading-progress stages that updateLoadingPercent combines. This class only resets them
	 * to zero.
	 */
	int firstStepPercent = 0;
	int secondStepPercent = 0;

	private void initViews() {
		// 初始化
		programInfoView = (ProgramInfoView) findViewById(R.id.player_program_info);
		settingView = (SettingView) findViewById(R.id.player_setting);
		selectChannelView = (SelectChannelView) findViewById(R.id.player_selectchannel);
		changeSrcView = (ChangeSrcView) findViewById(R.id.player_changesrcview);
		errorView = (ErrorView) findViewById(R.id.player_errorview);
		playerOverlay = new PlayerOverlay(errorView, changeSrcView);
		volView = (VolView) findViewById(R.id.player_volview);
		brightView = (BrightView) findViewById(R.id.player_bright);
		brightView.setWindow(getWindow());

	}

	/**
	 * Shows a one-button dialog with `strText` on at most two lines. Nothing is shown once the
	 * activity is finishing or destroyed.
	 */
	final void showNetErrorDialog(String strText) {
		AlertDialog dialog = new AlertDialog.Builder(PlayerActivity.this)
				.create();
		if (isFinishing() || isDestroyed()) {
			return;
		}
		// The custom layout is set after show() because AlertDialog installs its own layout when
		// it is first shown, and that would replace content set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_neterror);
		TextView tv = (TextView) window.findViewById(R.id.neterror_msg);
		tv.setText(strText);
		tv.setSingleLine(false);
		tv.setMaxLines(2);
		Button btn = (Button) window.findViewById(R.id.neterror_ok);
		btn.setText("确定");
		btn.requestFocus();
		btn.setOnClickListener(new NetErrorOkListener(this,dialog));
	}

	int chromaFormat = 2;

	/**
	 * Must run after setContentView, since it looks up both surfaces. Each holder gets the same
	 * pixel format and a callback tagged "VLC" or "DEF".
	 */
	private void initSurfaces() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		String chroma = pref.getString("chroma_format", "");
		// The "chroma_format" preference chooses the format. YV12 is honoured only from
		// Gingerbread on, "RV16" gives RGB_565, and every other value, the empty default included,
		// gives RGBX_8888.
		if (LibVlcUtil.isGingerbreadOrLater() && chroma.equals("YV12")) {
			chromaFormat = ImageFormat.YV12;
		} else if (chroma.equals("RV16")) {
			chromaFormat = PixelFormat.RGB_565;
		} else {
			chromaFormat = PixelFormat.RGBX_8888;
		}

		vlcSurfaceView = (SurfaceView) findViewById(R.id.player_surface_vlc);
		vlcHolder = vlcSurfaceView.getHolder();
		vlcHolder.setFormat(chromaFormat);
		vlcHolder.addCallback(new SurfaceCallback(this, "VLC"));

		defaultSurfaceView = (SurfaceView) findViewById(R.id.player_surface);
		defaultHolder = defaultSurfaceView.getHolder();
		defaultHolder.setFormat(chromaFormat);

		defaultHolder.addCallback(new SurfaceCallback(this, "DEF"));

	}

	/**
	 * Gives the first stage 70% weight and the second 30% while the first is running. Until the
	 * first stage passes 0, the second value is used alone.
	 */
	final void updateLoadingPercent() {
		String log = "first:" + firstStepPercent + " second:"
				+ secondStepPercent;
		int percent = 100;
		if (firstStepPercent < 1) {
			percent = secondStepPercent;
		} else {
			// Example: first 50 and second 40 give 50*7/10 + 40*3/10 = 35 + 12 = 47. Integer
			// division rounds each part down.
			percent = firstStepPercent * 7 / 10 + secondStepPercent * 3 / 10;
			if (secondStepPercent >= 100) {
				// 当播放其本身反馈100%时，以其值为准
				percent = 100;
				// Once the player itself reports 100, the first stage is cleared, so later calls
				// show the player's own percentage directly.
				firstStepPercent = 0;
			}
		}
		log += " percent:" + percent;
		Log.i("PlayerActivity", log);
		playerOverlay.setPercent(percent);
	}

	/**
	 * Builds the decoder chosen by `hardDecode`, attaches one listener object for all five
	 * callbacks and shows only the surface that decoder draws to.
	 */
	final void createPlayer() {
		/************************* 准备播放器 **************************/
		if (mediaPlayer != null) {
			// Creating twice is refused; destroyPlayer must null the field first.
			throw new IllegalArgumentException(
					"createPlayer when mMediaPlayer != null");
		}

		mediaPlayer = MediaPlayerFactory.create(hardDecode);

		// One handler object serves all five callbacks.
		mediaPlayer.setOnPreparedListener(playerEventListener);
		mediaPlayer.setOnEventListener(playerEventListener);
		mediaPlayer.setOnErrorListener(playerEventListener);
		mediaPlayer.setOnProgressListener(playerEventListener);
		mediaPlayer.setOnStopListener(playerEventListener);

		mediaPlayer.reset();
		// 硬解使用默认图层，软解使用VLC图层
		if (hardDecode) {
			defaultSurfaceView.setVisibility(View.VISIBLE);
			vlcSurfaceView.setVisibility(View.GONE);
		} else {
			vlcSurfaceView.setVisibility(View.VISIBLE);
			defaultSurfaceView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the player only if it is playing, then releases it and clears the field so
	 * createPlayer can run again. Calling it with no player does nothing.
	 */
	final void destroyPlayer() {
		if (AppConfig.debug) {
			Log.w("Player", "****************** destroyMediaPlayer ******************");
		}
		if (mediaPlayer != null) {
			if (AppConfig.debug) {
				Log.w("Player", "****************** release Player ******************");
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;

		}
	}

	/**
	 * Requires `currentChannel` to be non-null, since its key is read before any check.
	 */
	final void startPlayer() {
		if (AppConfig.debug) {
			Log.i("Player", "7、启动播放器 ");
		}
		// The channel key is saved under "last_channel_num" even when no player exists to start.
		configPrefs.put("last_channel_num",currentChannel.getKey());
		if (AppConfig.debug) {
			Log.w("SPUtil", "保存频道ID号:" + currentChannel.getKey());
		}
		if (mediaPlayer != null) {
			firstStepPercent = 0;
			secondStepPercent = 0;
			playerOverlay.hideLoading();
			if (AppConfig.debug) {
				Log.w("Player", "****************** Start Player ******************");
			}
			mediaPlayer.start();
		}
	}

	/**
	 * Same layout and finishing guard as showNetErrorDialog, but it keeps the layout's own message
	 * text.
	 */
	final void showLoadErrorDialog() {
		AlertDialog dialog = new AlertDialog.Builder(PlayerActivity.this)
				.create();
		if (isFinishing() || isDestroyed()) {
			return;
		}
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_neterror);
		Button btn = (Button) window.findViewById(R.id.neterror_ok);
		btn.requestFocus();
		btn.setOnClickListener(new LoadErrorOkListener(this,dialog));
	}

	/**
	 * Hides the volume, brightness, program and channel overlays, then asks the settings view to
	 * show itself.
	 */
	final void hideOverlays() {
		volView.setVisibility(View.GONE);
		brightView.setVisibility(View.GONE);
		programInfoView.setVisibility(View.GONE);
		selectChannelView.setVisibility(View.GONE);
		settingView.show(true);
	}

	private long lastBackPressTime;
	private ChangeSrcView changeSrcView;
	private PreferenceStore configPrefs;
	private ErrorView errorView;

	/**
	 * Maps the current display rotation and configuration orientation to a fixed orientation
	 * constant.
	 */
	private int computeRequestedOrientation() {
		int dir = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				reverseDir = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				revRevDir = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		// Before Gingerbread the reverse constants are replaced with plain landscape and portrait.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			dir = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			reverseDir = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			revRevDir = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (isAmazonDevice()) {
			dir = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			reverseDir = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			revRevDir = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else {
			// In this branch `reverseDir` keeps its initial REVERSE_LANDSCAPE.
			dir = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			revRevDir = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		}

		Display display = getWindowManager().getDefaultDisplay();
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Example: ROTATION_270 in landscape on an ordinary device returns REVERSE_LANDSCAPE; the
		// same rotation in portrait returns PORTRAIT.
		switch (display.getRotation()) {
		case Surface.ROTATION_90:
			return isLandscape ? dir : revRevDir;
		case Surface.ROTATION_180:
			return isLandscape ? reverseDir : revRevDir;
		case Surface.ROTATION_270:
			return isLandscape ? reverseDir : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		case Surface.ROTATION_0:
			return isLandscape ? dir : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		default:
			// getRotation returns one of the four Surface constants, so this branch is not reached
			// with framework values.
			throw new AssertionError();
		}
	}

	/**
	 * True for the "Amazon" manufacturer except the two model strings listed.
	 */
	private static boolean isAmazonDevice() {
		return Build.MANUFACTURER.equals("Amazon")
				&& !Build.MODEL.equals("KFOT")
				&& !Build.MODEL.equals("Kindle Fire");
	}

	/**
	 * From API 18 the platform's SCREEN_ORIENTATION_LOCKED keeps the current orientation; earlier
	 * releases use the computed one.
	 */
	public void updateOrientation() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setRequestedOrientation(computeRequestedOrientation());
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
	}

	/**
	 * Does nothing once the activity is finishing or destroyed. When hardware decoding or a sop
	 * stream was in use, it shows a non-cancelable dialog with the viewing time and starts
	 * ExitThread. Otherwise it hides the VLC surface and finishes at once.
	 */
	public void exitPlayer() {
		if (isFinishing() || isDestroyed()) {
			return;
		}
		if(hardDecode || (dataSource!=null&& dataSource.isSopUrl())){
			String msg = "您本次观看了 ";
			// Time since onCreate, shown as hours and minutes above one hour, minutes and seconds
			// above one minute, and seconds otherwise. For example, 3,725,000 ms gives 1 hour and
			// 125,000/60,000 = 2 minutes, with the seconds dropped. Exactly 60,000 ms falls to the
			// last branch as 60 seconds.
			long useTime = System.currentTimeMillis() -startTime;
			if(useTime > 3600000){
				msg += useTime/3600000 + "小时";
				long minute = useTime%3600000/60000;
				if(minute >0){
					msg += minute + "分";
				}
			}else if(useTime > 60000){
				msg += useTime/60000 + "分";
				long second = useTime%60000/1000;
				if(second >0){
					msg += second + "秒";
				}
			}else{
				msg += useTime/1000 + "秒";
			}
			
			SpannableString showMsg = new SpannableString(msg);
			// The span starts after the fixed prefix, so only the duration is coloured.
			ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF3AE428);
			showMsg.setSpan(highlightSpan, "您本次观看了 ".length(), showMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			exitDialog = DialogUtil.createLoadingDialog(PlayerActivity.this, "正在退出……",showMsg);
			exitDialog.setCancelable(false);
			exitDialog.setOnCancelListener(new ExitCancelListener(this));
			
			exitDialog.show();

			// The overlay is deactivated and its spinner hidden before the exit work starts.
			playerOverlay.setActive(false);
			playerOverlay.hideLoading();

			new ExitThread(this).start();
		} else {
			if (AppConfig.debug) {
				Log.i("onBackPressed", "close surface view");
			}
			vlcSurfaceView.setVisibility(View.GONE);
			if (AppConfig.debug) {
				Log.i("onBackPressed", "closed");
			}
			finish();
			if (AppConfig.debug) {
				Log.i("onBackPressed", "exited");
			}
		

		}
	}

	/**
	 * Two presses within 2000 ms dismiss every overlay and exit. A slower press only records its
	 * time and shows a one-second hint.
	 */
	@Override
	public void onBackPressed() {
		long current = System.currentTimeMillis();
		if (current - lastBackPressTime < 2000) {
			ViewDismisser.dismissAll();
			exitPlayer();
		} else {
			lastBackPressTime = current;
			ToastUtil.makeText(
					PlayerActivity.this,
					"再按一次退出程序").setDuration(1000).show();
		}
	}

	/**
	 * Sets up the window, channel, timer, sop client, picture mode, views and surfaces in that
	 * order, then starts the current channel. Without a channel it finishes before any view is
	 * looked up, which is why onKeyDown checks for null views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AppConfig.debug) {
			Log.w("Player", "[PlayerActivity] onCreate()");
		}
		super.onCreate(savedInstanceState);
		// Sensor landscape follows the device between the two landscape directions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_player);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		startTime = System.currentTimeMillis();

		// 先初始化Channel，下面的初始化会用到Channel

		currentChannel = ChannelStore.getCurrentChannel();
		if (currentChannel == null) {
			if (AppConfig.debug) {
				Log.w("Player", "没有频道信息，直接退出应用");
			}
			finish();
			return;
		}

		// Progress polling runs every AppConfig.timerPeriod ms, starting one period after
		// creation.
		playTimer = new Timer();
		playTimer.schedule(new ProgressTimerTask(this), AppConfig.timerPeriod,
				AppConfig.timerPeriod);

		sopPlayer = SopPlayerFactory.getInstance();
        // 监听器
        sopPlayer.init(this);
        sopPlayer.setListener(sopListener);
        
		
		configPrefs = new PreferenceStore(this,
				"config");

		PreferenceStore settingPrefs = new PreferenceStore(this,
				"setting");

		DisplayUtil.init(this);
		
		// Maps the saved setting to the mode numbers of resizeSurface, in the same way as the size
		// events in onViewEvent: 0 to fill, 1 to 16:9, 2 to 4:3 and 3 to original. Any other value
		// keeps the initial fill mode.
		int setSize = settingPrefs.getInt("setting_size");
		switch (setSize) {
		case 0:
			surfaceSizeMode = 0;
			break;
		case 1:
			surfaceSizeMode = 3;
			break;
		case 2:
			surfaceSizeMode = 2;
			break;
		case 3:
			surfaceSizeMode = 1;
			break;
		}

		initViews();
		if (currentChannel != null) {
			applyChannelInfo(currentChannel);
		}

		initSurfaces();
		// 开始播放当前频道（上次观看的，否则默认频道）
		changeChannel(currentChannel);
		// onStart 按保存的解码方式创建播放器：2 硬解，0 和 1 软解（播放器尚未创建，上面不能按硬解重置它）
		hardDecode = DisplayUtil.getDecodeIndex(this) == 2;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		UmengUpdateAgent.update(this);

		// Debug builds show an info text view and run DelayedInitTask one second later on the
		// handler.
		if (AppConfig.debug) {
			appInfoView = (TextView) findViewById(R.id.player_app_info);
			appInfoView.setVisibility(View.VISIBLE);
			debugInfo = new DebugInfoHelper(this);
			debugInfo.setMachineSpecs(machineSpecs);

			handler.postDelayed(new DelayedInitTask(this), 1000);
		}

	}

	DebugInfoHelper debugInfo;
	TextView appInfoView;

	Channel currentChannel;

	/**
	 * Releases the sop client and cancels the timer before the superclass call, then ends the
	 * whole process with System.exit.
	 */
	@Override
	protected void onDestroy() {
		if (AppConfig.debug) {
			Log.w("Player", "[PlayerActivity] onDestroy()");
		}
		
		if (sopPlayer != null) {
			sopPlayer.release();
		}
		sopPlayer = null;

		if (playTimer != null) {
			playTimer.cancel();
		}
		playTimer = null;
		super.onDestroy();
		  System.exit(0);
	}

	

	/**
	 * Returns false while any overlay is null, which happens when onCreate finished early for lack
	 * of a channel.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (settingView == null || selectChannelView == null
				|| brightView == null || volView == null || errorView==null || programInfoView==null) {
			if (AppConfig.debug) {
				Log.e("detector", "settingView == null:" + (settingView == null)+" selectChannelView == null:"+(selectChannelView==null)
						+" brightView == null:"+(brightView==null)+" volView == null:"+(volView==null)+" error == null:"+(errorView==null)
						+" programInfoView == null:"+(programInfoView==null));
			}
			return false;
		}
		if (AppConfig.debug) {
			Log.w("onKeyDown", "keycode:" + keyCode);
		}
		// Volume keys always go to the volume view and close the brightness, settings and channel
		// overlays.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN 
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			brightView.setVisibility(View.GONE);
			settingView.setVisibility(View.GONE);
			selectChannelView.setVisibility(View.GONE);
			volView.onKeyDown(keyCode, event);
			return true;
		}

		boolean result = true;
		View viewNeedHandleKey = null;

		// A visible settings view takes every key. A visible error view takes every key except
		// MENU, and the result stays true even if the error view ignores the key.
		if (settingView.getVisibility() == View.VISIBLE) {
			viewNeedHandleKey = null;
			result = settingView.onKeyDown(keyCode, event);
		} else if (errorView.getVisibility() == View.VISIBLE && keyCode!=KeyEvent.KEYCODE_MENU) {
			viewNeedHandleKey = null;
			errorView.onKeyDown(keyCode, event);
		} else {

			if (selectChannelView.getVisibility() == View.VISIBLE) {
				viewNeedHandleKey = selectChannelView;
			} else if (programInfoView.getVisibility() == View.VISIBLE) {
				viewNeedHandleKey = programInfoView;
			} else if (settingView.getVisibility() == View.VISIBLE) {
				viewNeedHandleKey = settingView;
			}

			// MENU closes any other open overlay and passes the key to the settings view.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (viewNeedHandleKey != null
						&& viewNeedHandleKey != settingView) {
					viewNeedHandleKey.setVisibility(View.GONE);
				}
				result = settingView.onKeyDown(keyCode, event);
			} else {
				// A key the visible overlay does not consume is offered to the channel list,
				// program info and settings in turn. Only after all three decline do the player's
				// own bindings apply.
				if (viewNeedHandleKey == null
						|| !viewNeedHandleKey.onKeyDown(keyCode, event)) {
					if (selectChannelView.onKeyDown(keyCode, event)) {
						return result;
					}
					if (programInfoView.onKeyDown(keyCode, event)) {
						return result;
					}
					if (settingView.onKeyDown(keyCode, event)) {
						return result;
					}
					// Left and right step to the previous or next source through the handler, and
					// are consumed even when the handler is null.
					if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
						if(handler!=null){
							// 上一个源
							handler.sendEmptyMessage(16395);
						}
						return true;
					}
					if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
						if(handler!=null){
							// 下一个源
							handler.sendEmptyMessage(16396);
						}
						return true;
					}
					// 未处理，继续向下分发
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						if (currentChannel != null) {
							changeChannel(currentChannel.getPrevious());
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (currentChannel != null) {
							changeChannel(currentChannel.getNext());
						}
					} else {
						result = super.onKeyDown(keyCode, event);
					}

				}
			}

		}
		return result;
	}

	long startTime;
	/**
	 * Hides both surfaces and lets the screen sleep. onResume restores the surface that matches
	 * the decoder.
	 */
	@Override
	protected void onPause() {
		if (AppConfig.debug) {
			Log.w("Player", "[PlayerActivity] onPause()");
		}
		
		vlcSurfaceView.setVisibility(View.GONE);
		defaultSurfaceView.setVisibility(View.GONE);

		defaultHolder.setKeepScreenOn(false);
		
		vlcHolder.setKeepScreenOn(false);
		
		
		if(AppConfig.debug){
			Log.w("Player","PlayerActivity onPauseing");
		}
		super.onPause();

		if(AppConfig.debug){
			Log.w("Player","PlayerActivity onPaused");
		}
	}

	/**
	 * Shows only the surface for the current decoder and keeps the screen on. The audio service is
	 * bound when DisplayUtil.useAudioService allows it.
	 */
	@Override
	protected void onResume() {
		if (AppConfig.debug) {
			Log.w("Player", "[PlayerActivity] onResume()");
		}
		if (hardDecode) {
			defaultSurfaceView.setVisibility(View.VISIBLE);
			vlcSurfaceView.setVisibility(View.GONE);
		} else {
			vlcSurfaceView.setVisibility(View.VISIBLE);
			defaultSurfaceView.setVisibility(View.GONE);
		}
		super.onResume();

		defaultHolder.setKeepScreenOn(true);
		vlcHolder.setKeepScreenOn(true);

		if (DisplayUtil.useAudioService()) {
			AudioServiceController.getInstance().bindAudioService(this);
		}
	}

	/**
	 * The player is created here on every start, using the decoder flag read in onCreate.
	 */
	@Override
	protected void onStart() {
		if (AppConfig.debug) {
			Log.w("Player", "[PlayerActivity] onStart()");
		}
		super.onStart();
		createPlayer();
		
		// A network type of 1 triggers a hint to watch over WiFi.
		if(NetworkUtil.getNetworkType(PlayerActivity.this) == 1){
			//2G 3G网络播放
			ToastUtil.makeText(PlayerActivity.this,"当前为数据流量观看，建议在WiFi环境下观看").show();
		}
	}

	/**
	 * Starts StopThread, stops and releases the sop client, then ends the process with System.exit
	 * after the superclass call.
	 */
	@Override
	protected void onStop() {
		if (AppConfig.debug) {
			Log.w("Player", "[PlayerActivity] onStop()");
		}
		new StopThread(this).start();
		
		if(sopPlayer!=null){
			sopPlayer.stop();
		}
		
		super.onStop();
		
		if (sopPlayer != null) {
			sopPlayer.release();
		}
		System.exit(0);
	}

	/**
	 * Every touch goes to the gesture detector and is reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Handles events reported by the overlays and always returns what the superclass returns.
	 */
	@Override
	public boolean onViewEvent(View view, ViewEventType event, Object data) {
		if (AppConfig.debug) {
			Log.w("onViewEvent", "event:" + event);
		}
		switch (event) {
		case TYPE_CHANNEL_CHANGED:// 改变频道
			this.changeChannel((Channel) data);
			break;
		// Each size event stores the mode number that resizeSurface understands and posts message
		// 16391 with the current player as its object.
		case TYPE_SETTING_SIZE_FULL:
			Message msg1 = new Message();
			msg1.obj = mediaPlayer;
			// 按新的比例调整画面
			msg1.what=16391;
			surfaceSizeMode = 0;
			this.handler.sendMessage(msg1);
			break;
		case TYPE_SETTING_SIZE_16TO9:
			Message msg2 = new Message();
			msg2.obj = mediaPlayer;
			msg2.what=16391;
			surfaceSizeMode = 3;
			this.handler.sendMessage(msg2);
			break;
		case TYPE_SETTING_SIZE_4TO3:
			Message msg3 = new Message();
			msg3.obj = mediaPlayer;
			msg3.what=16391;
			surfaceSizeMode = 2;
			this.handler.sendMessage(msg3);
			break;
		case TYPE_SETTING_SIZE_NONE:
			Message msg4 = new Message();
			msg4.obj = mediaPlayer;
			msg4.what=16391;
			surfaceSizeMode = 1;
			this.handler.sendMessage(msg4);
			break;
		case TYPE_SETTING_ERROR_BLACK:
			MobclickAgent.reportError(this, "黑屏");
			ToastUtil.makeText(this,
					"您的反馈已经提交，谢谢您的反馈。").show();
			break;
		case TYPE_SETTING_ERROR_BLUNT:
			MobclickAgent.reportError(this, "卡顿严重");
			ToastUtil.makeText(this,
					"您的反馈已经提交，谢谢您的反馈。").show();
			break;
		case TYPE_SETTING_ERROR_CRASH:
			MobclickAgent.reportError(this, "闪退");
			ToastUtil.makeText(this,
					"您的反馈已经提交，谢谢您的反馈。").show();
			break;
		case TYPE_SETTING_ERROR_SLOW:
			MobclickAgent.reportError(this, "加载慢");
			ToastUtil.makeText(this,
					"您的反馈已经提交，谢谢您的反馈。").show();
			break;
		// The loading dialog is passed to UpdateListener, and the update check then runs with
		// forceUpdate.
		case TYPE_SETTING_ABOUT_UPDATE:
			final Dialog dialog = DialogUtil.createLoadingDialog(this,
					"正在检查更新……",null);
			dialog.show();
		    UmengUpdateAgent.setUpdateListener(new UpdateListener(this,dialog));
		    UmengUpdateAgent.forceUpdate(this);
			break;
		// OK and timeout on the error view both repost the channel message, so the current channel
		// is retried.
		case TYPE_ERROR_OK :
		case TYPE_ERROR_TIMEOUT :
			this.handler.sendEmptyMessage(16393);
			break;
		// Locking closes the channel list and settings and then fixes the screen orientation.
		case TYPE_LOCK_YES :
			selectChannelView.setVisibility(View.GONE);
			settingView.setVisibility(View.GONE);
			updateOrientation();
			break;
		case TYPE_CHANGE_SRC_0:
			this.handler.sendEmptyMessage(16395);
			break;
		case TYPE_CHANGE_SRC_1:
			this.handler.sendEmptyMessage(16396);
			break;
		case TYPE_SETTING:
			hideOverlays();
			break;
			
		// The saved decode mode is 1 for clever, 0 for soft and 2 for hard. When the decoder type
		// changes, the sop client is stopped and message 16403 is posted; otherwise message 16394
		// is posted.
		case TYPE_DECODE_CLEVER:
			DisplayUtil.setDecodeMode(this, 1);
			if (AppConfig.debug) {
				Log.w("Player", "TYPE_DECODE_CLEVER");
			}
			if (hardDecode) {
				hardDecode = false;
				if (sopPlayer != null) {
					sopPlayer.stop();
				}
				this.handler.sendEmptyMessage(16403);
			} else {
				this.handler.sendEmptyMessage(16394);
			}
			break;
		case TYPE_DECODE_SOFT:
			DisplayUtil.setDecodeMode(this, 0);
			if (AppConfig.debug) {
				Log.w("Player", "TYPE_DECODE_SOFT");
			}
			if (hardDecode) {
				hardDecode = false;
				if (sopPlayer != null) {
					sopPlayer.stop();
				}
				// 结束当前数据的播放
				this.handler.sendEmptyMessage(16403);
			} else {
				this.handler.sendEmptyMessage(16394);
			}
			break;
		case TYPE_DECODE_HARD:
			DisplayUtil.setDecodeMode(this, 2);
			if (!hardDecode) {
				hardDecode = true;
				if (sopPlayer != null) {
					sopPlayer.stop();
				}
				this.handler.sendEmptyMessage(16403);
			} else {
				this.handler.sendEmptyMessage(16394);
			}
			break;

		case TYPE_SHOW_SELECTVIEW:
			programInfoView.setVisibility(View.GONE);
			break;
		case TYPE_GO_GMVIP :
			openVip();
			finish();
			break;
		}
		return super.onViewEvent(view, event, data);

	}

	/**
	 * Receives every numbered message posted in this class and is built with a reference to this
	 * activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PlayerHandler(PlayerActivity.this);
	DisplayMetrics displayMetrics;

	/**
	 * Sets the surface buffer to the video size and the view's layout to a size derived from the
	 * decor view and `surfaceSizeMode`, so the view scales the video to fit.
	 */
	void resizeSurface(MediaPlayer mp, SurfaceView mSurface) {
		if (AppConfig.debug) {
			Log.i("changesize", "切换画面比例");
		}
		int dw = getWindow().getDecorView().getWidth();
		int dh = getWindow().getDecorView().getHeight();
		if (AppConfig.debug) {
			Log.i("Player", "displayWidth:" + dw + " displayHeight:" + dh);
		}
		int vw = mp.getVideoWidth();
		int vh = mp.getVideoHeight();
		if (AppConfig.debug) {
			Log.i("Player", "-------------------------------videoWidth:"
					+ vw + " videoHeight:" + vh);
		}

		// When the player reports no size, the cached size is tried. If that is also empty, the
		// surface is left unchanged.
		if (vw <= 0 || vh <= 0) {
			if (currentChannel != null) {
				vw = videoWidth;
				vh = videoHeight;
			}
			if (vw <= 0 || vh <= 0) {
				// 视频尺寸为0,不调整
				return;
			}
		} else {
			videoWidth = vw;
			videoHeight = vh;
		}
		int width;
		int height;
		int aw = -1, ah = -1;
		// Modes 0 and 1 and the default case leave no aspect ratio, so only the modes with a ratio
		// are fitted below.
		switch (surfaceSizeMode) {
		case 2:
			// 4:3
			width = dw;
			height = dh;
			aw = 4;
			ah = 3;
			if (AppConfig.debug) {
				Log.w("changesize", "SURFACE_4_3");
			}
			break;
		case 3:
			// 16:9
			width = dw;
			height = dh;
			aw = 16;
			ah = 9;
			if (AppConfig.debug) {
				Log.w("changesize", "SURFACE_16_9");
			}
			break;
		case 4:
			// 16:10
			width = dw;
			height = dh;
			aw = 16;
			ah = 10;
			if (AppConfig.debug) {
				Log.w("changesize", "SURFACE_16_10");
			}
			break;
		case 0:
			// 铺满
			width = dw;
			height = dh;
			aw = -1;
			ah = -1;
			if (AppConfig.debug) {
				Log.w("changesize", "SURFACE_FILL");
			}
			break;
		case 1:
			// 原始尺寸
			if (AppConfig.debug) {
				Log.w("changesize", "SURFACE_ORIG");
			}
			width = vw;
			height = vh;
			aw = -1;
			ah = -1;
			break;
		default:
			if (AppConfig.debug) {
				Log.w("changesize", "SURFACE_ default");
			}
			width = dw;
			height = dh;
			break;
		}
		// The ratio box is fitted inside the area. Example: a 1920x1200 area in 16:9 has 1.6 <
		// 1.78, so height becomes 1920*9/16 = 1080. In 4:3 a 1920x1080 area has 1.78 > 1.33, so
		// width becomes 1080*4/3 = 1440.
		if (aw > 0 && ah > 0) {
			if ((double) width / height > (double) aw / ah) {
				width = height * aw / ah;
			} else {
				height = width * ah / aw;
			}
		}
		mSurface.getHolder().setFixedSize(vw, vh);
		ViewGroup.LayoutParams flp = mSurface.getLayoutParams();
		flp.width = width;
		flp.height = height;
		mSurface.setLayoutParams(flp);
		mSurface.invalidate();

		// Only logs when the surface being resized is not the one the player is drawing to.
		if (mediaPlayer != null && mediaPlayer.getDisplay() != mSurface.getHolder()) {
			Log.w("Player",
					"mMediaPlayer != null && mMediaPlayer.getDisplay() != holder");
		}

	}

	/**
	 * `sourceIndex` points into `sources`, the working copy filled by changeChannel.
	 * `currentSource` is the entry last picked by playSource.
	 */
	int sourceIndex = 0;
	ChannelSource currentSource = null;
	SopDataSource dataSource;
	List<ChannelSource> sources = new ArrayList<ChannelSource>();

	
    /************************ sop *************************/
    SopPlayer sopPlayer;
    /**
     * Each listener and the fallback loader receive this activity when the field is initialised,
     * before onCreate runs.
     */
    private SopListener sopListener = new SopEventHandler(this);
    private PlayerEventListener playerEventListener = new PlayerEventHandler(this);
    final FallbackPlayer fallbackPlayer = new FallbackPlayer(this);
    
    /*************************** 手势 ***************************/
	 private GestureDetector gestureDetector = new GestureDetector(new GestureListener(this));
	/**
	 * Created and cancelled together with the activity; onDestroy sets it to null after cancelling
	 * it.
	 */
	private Timer playTimer;
	Dialog exitDialog;
	private LibVlcUtil.MachineSpecs machineSpecs;

}
