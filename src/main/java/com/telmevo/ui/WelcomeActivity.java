/*
 * Splash screen that holds the user until the app can safely open PlayerActivity. Each onResume
 * clears the flags and schedules messages 100, 122 and 123 on the handler. It starts a forced
 * update if an online parameter says this version is incompatible, then loads the splash ad. The
 * flags are package-private so helper classes in this package can set them. canEnterPlayer reads
 * them to decide whether enterPlayer may start the player and finish. loadSop and loadData use the
 * launched and dataLoaded guards, so their work runs at most once per resume and once per
 * activity.
 */
package com.telmevo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.renterel.sdk.SplashAd;
import com.telmevo.core.BootBilling;
import com.telmevo.sop.impl.SopPlayerFactory;
import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.model.Channel;
import com.telmevo.ui.model.ChannelSource;
import com.telmevo.ui.model.SopDataSource;
import com.telmevo.ui.util.ChannelStore;
import com.telmevo.ui.util.FirstRunThread;
import com.telmevo.ui.util.PreferenceStore;
import com.telmevo.ui.util.ToastUtil;
import com.iflyor.binfuntv.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener,
		UmengDownloadListener, UmengUpdateListener {
	/**
	 * onPause clears this flag and resetState sets it again; loadSop, enterPlayer and onClick do
	 * nothing while it is false.
	 */
	boolean resumed = true; // 是否在运行，由开始运行和暂停控制
	boolean hasNewVersion = false;
	/**
	 * resetState does not clear this flag, only onCreate does, so its value carries over across
	 * pause and resume.
	 */
	boolean adLoadDone = false;
	boolean hasAd = false; // 报告广告加载是否成功
	boolean hasSopData = false; // 报告Sop数据加载是否成功
	boolean sopReady = false; // 报告Sop是否准备就绪
	boolean sopTimeout = false;
	
	// 广告显示层
	private ImageView welcomeBg;

	private PreferenceStore config;
	private ProgressDialog progressDialog;
	UpdateResponse updateResponse;
	private SplashAd splashAd;
	private boolean launched = false; // sop是否已经被启动

	/**
	 * resetState never clears this, so the channel lists load at most once for each activity
	 * instance.
	 */
	private boolean dataLoaded = false;
	
	Handler handler = new WelcomeHandler(this);
	private void recycleImage(ImageView img){
		if(img!=null){
			// getDrawingCache can return null when no cache has been built, so the check is
			// required before recycling.
			Bitmap bitmap = img.getDrawingCache();
			if(bitmap !=null && !bitmap.isRecycled()){
				bitmap.recycle();
   			}
		}
	}
	
	/**
	 * Removing 100, 122 and 123 cancels the delayed messages from an earlier onResume, so they are
	 * not queued twice; messages 120, 101 and 102 are left in place.
	 */
	private void resetState() {
		resumed = true;
		hasNewVersion = false;
		hasAd = false;
		hasSopData = false;
		sopReady = false;
		sopTimeout = false;
		launched = false;
		handler.removeMessages(100);
		handler.removeMessages(122);
		handler.removeMessages(123);
	}
	
	// 检查更新
	private void checkUpdate() {
		//异步处理
		new UpdateCheckThread(WelcomeActivity.this).start();
	}

	// 启动超时检测线程
	private void startTimeoutTimers() {
        new TimeoutThread(this).start();
    }
	
	//检测是否需要升级
	private boolean isIncompatibleVersion() {
		// For example, a parameter of "12" with versionCode 10 returns true, and "10" returns
		// false. A value that is not a number throws inside the try block, is caught, and gives
		// false.
		String value = MobclickAgent.getConfigParams(this, "incompatibleVersion");
		if (!TextUtils.isEmpty(value)) {
			try {
				int incompatibleVersion = Integer.valueOf(value);
				int currentVersion = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;
				// 如果不兼容版本大于当前版本号，则提示升级
				if (incompatibleVersion > currentVersion) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// 开始强制升级
	private void startForceUpdate() {
		// The dialog cannot be cancelled and is not shown yet. OnDownloadStart shows it,
		// OnDownloadUpdate moves its bar through 0–100, and OnDownloadEnd dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);

		UmengUpdateAgent.setDownloadListener(this);
		UmengUpdateAgent.setUpdateListener(this);
		// With auto popup off, the check result comes only to onUpdateReturned, which turns it
		// into message 102 or 101.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.forceUpdate(this);
	}

	// 显示开屏广告
	private void showAd() {
		splashAd = new SplashAd(this);
		// 设置广告位ID
		splashAd.setPositionId("YOUR_AD_POSITION_ID");
		// 可选的设置开机广告默认显示地址，
		splashAd.setDefaultImage("assets://gmvip.jpg");
		splashAd.setListener(new SplashAdListener(this));
		splashAd.load();
		handler.sendEmptyMessage(120);
	}

	// 启动Sop并加载数据
	final void loadSop() {
		// launched is set before any work, so a second call made while loading is still under way
		// returns at once.
		if(launched){
			return;
		}
		if(!resumed){
			return;
		}
		launched = true;
		if (AppConfig.debug) {
			Log.d("WelcomeActivity","->" + " 开始启动sop");
		}
		loadData();
		
		// Only the first source of the default channel is started, and only when its URL passes
		// the sop check. An empty or null source list starts nothing.
		Channel channel = ChannelStore.getDefaultChannel(); //读取点播的默认频道
		if (channel != null) {
			SopPlayerFactory.getInstance().init(this);
			List<ChannelSource> channels = channel.getSources();
			if(channels != null && channels.size() > 0){
				if(SopDataSource.isSopUrl(channels.get(0).getUrl())){
					SopPlayerFactory.getInstance().start(channels.get(0).getUrl());
				}
			}
		}

	}

	/** 载入基础数据 */
	private void loadData() {
		if (dataLoaded) {
			if (AppConfig.debug) {
				Log.d("WelcomeActivity","-> 数据已经获取，无需再次读取");
			}
			return;
		}
		long time = System.currentTimeMillis();
		System.out.println("=======-------------1");
		// 获取全部的直播频道
		ChannelStore.loadAllChannels(this);
		System.out.println("=======-------------2");
		//获取iptv直播频道
		ChannelStore.loadIptvChannels(this);
		System.out.println("=======-------------3");
		dataLoaded = true;
		if (AppConfig.debug) {
			Log.d("WelcomeActivity","load data time:" + (System.currentTimeMillis() - time));
		}
	}

	// 决定转入播放界面时的检测
	final boolean canEnterPlayer() {
		if (AppConfig.debug) {
			Log.w("WelcomeActivity", "-> hasAd:" + hasAd + " hasNewVersion:" + hasNewVersion);
		}

		if (sopTimeout) {
			if (AppConfig.debug) {
				Log.w("WelcomeActivity", "-> Sop 等待超时");
			}
			// 超时则直接允许初始化，不等待Sop加载结果
			return true;
		} else if (hasAd || hasNewVersion) {
			if (AppConfig.debug) {
				Log.w("WelcomeActivity", "-> 在强制升级或广告中... 不进入播放界面");
			}
			// 当升级或者广告出现时，不进入播放界面
			return false;
		}

		if (sopReady || adLoadDone || hasSopData) {
			// Sop已准备好、广告加载结束或已获取Sop数据时允许初始化
			return true;
		} else {
			// 否则继续等待
			if (AppConfig.debug) {
				Log.w("WelcomeActivity", "-> 加载未完成 并 未超时， 不进入播放界面");
			}
			return false;
		}
	}

	// 进入播放界面
	final void enterPlayer() {
		// Loading here makes sure the channel data exists even if loadSop never ran; the
		// dataLoaded guard makes this call cheap after the first.
		loadData();
		if (resumed && !isFinishing()) {
			if (AppConfig.debug) {
				Log.w("WelcomeActivity", "-> 进入播放界面");
			}
			startActivity(new Intent(this, PlayerActivity.class));
			finish();
		}
	}

	@Override
	public void OnDownloadEnd(int result, String file) {
		// The dialog is dismissed for every result. Results other than 0, 1 and 3 do nothing further.
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		// Result 0 means failure and shows a toast, while 1 and 3 install the file at the given
		// path.
		switch (result) {
		case 0:
			ToastUtil.makeText(this, "下载失败").show();
			break;
		case 1:
		case 3:
			UmengUpdateAgent.startInstall(WelcomeActivity.this, new File(file));
			break;
		}
	}

	@Override
	public void OnDownloadStart() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void OnDownloadUpdate(int progress) {
		if (progressDialog != null) {
			progressDialog.setProgress(progress);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The ad is released after the back press is handled; onPause releases it again, and
		// destroy is called each time.
		if(splashAd!=null){
			splashAd.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		if (resumed) {
			UmengUpdateAgent.startDownload(this, updateResponse);
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(R.layout.activity_welcome);

		// 广告显示层
		
		welcomeBg = (ImageView) findViewById(R.id.welcome_bg);

		config = new PreferenceStore(this, "config");// 首次运行检测
		// The flag is cleared before the thread starts, so first-run work runs once even if that
		// thread later fails.
		if (config.getBoolean("frist_run", true)) {
			config.putBoolean("frist_run", false);
			new FirstRunThread(this).start();// 在子线程中进行
		}

		adLoadDone = false;

		checkUpdate();
		startTimeoutTimers();
		
		// 开机运营计费接口
		BootBilling.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleImage(welcomeBg);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing this blocks loadSop, enterPlayer and onClick until the next onResume.
		resumed = false;
		if(splashAd!=null){
			splashAd.destroy();//不管有没有加载完都回收
		}
	}

	@Override
	protected void onResume() {
		// The reset has to come first: it cancels the old delayed messages before new ones go out
		// at 10000 ms, 3000 ms and 25000 ms.
		resetState(); // 重置状态
		handler.sendEmptyMessageDelayed(100, 1000 * 10);
		hasNewVersion = isIncompatibleVersion();
		if (hasNewVersion) {
			// 开始强制升级
			startForceUpdate();
		}
		handler.sendEmptyMessageDelayed(122, 3000);
		handler.sendEmptyMessageDelayed(123, 25000);

		// Setting hasAd before the ad loads keeps canEnterPlayer returning false until the flag is
		// cleared or the wait times out.
		hasAd = true;
		showAd();
		super.onResume();
	}

	@Override
	public void onUpdateReturned(int result, UpdateResponse updateInfo) {
		switch (result) {
		// Results 0 and 2 keep the response for onClick and post 102; every other result posts
		// 101.
		case 0:// has update
		case 2:// is updating
			updateResponse = updateInfo;
			handler.sendEmptyMessage(102);
			break;
		default:
			handler.sendEmptyMessage(101);
			break;
		}
	}
}
