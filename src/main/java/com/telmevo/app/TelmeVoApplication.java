/*
 * Runs once at process start and initializes the app before any activity starts. It reads the
 * channel name from the manifest and the version name from the package into AppConfig. It then
 * sets up the player library, screen metrics, update checks, analytics and list settings, and
 * starts the performance monitor. Each package lookup has its own try block, so a failure in one
 * still lets the other run.
 */
package com.telmevo.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cloud.list.config.ListConfig;
import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.config.DisplayUtil;
import com.telmevo.ui.util.PerformanceMonitor;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.videolan.vlc.c;

public class TelmeVoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ThirdPartyServices.getInstance().start(getApplicationContext());// 启动第三方服务
		// 获取友盟渠道号
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// The channel has to be read first, because the statistics agent set up further down
			// passes AppConfig.channel.
			AppConfig.channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 获取版本名
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			AppConfig.setVersionName(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		c.a(this);// 初始化vlc
		DisplayUtil.init(this);// 初始化屏幕分辨率

		// Automatic update popups are turned off here; WelcomeActivity turns on forced updates
		// later only when a version is incompatible.
		UmengUpdateAgent.setUpdateCheckConfig(false);
		// 非WiFi环境下也检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 友盟在线参数获取
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.onKillProcess(this);
		// 推广统计
		TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", AppConfig.channel);
		TCAgent.setReportUncaughtExceptions(true);
		// 设置列表页云控的相关参数
		ListConfig.setShowPoster(false);// 是否显示海报图，默认列表页不显示
		ListConfig.setShowDuration(false);// 是否开启播放时间，默认列表页不显示时长
		PerformanceMonitor.init(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.w(TelmeVoApplication.class.getSimpleName(),
				"System is running low on memory");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.w(TelmeVoApplication.class.getSimpleName(), "onTerminate");
	}

}
