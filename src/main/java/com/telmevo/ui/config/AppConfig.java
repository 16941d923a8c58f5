/*
 * Mutable static configuration read across the app. The debug flag gates the logging in the
 * players and screens, and timerPeriod sets how often the loading percent refreshes. settingGroups
 * defines the settings menu as named groups of items, each tied to a ViewEventType.
 */
package com.telmevo.ui.config;

import com.telmevo.ui.model.SettingGroup;
import com.telmevo.ui.model.SettingItem;

import java.util.Arrays;

/**
 * 应用的全局配置
 */
public class AppConfig {
	// 发布版本关闭调试输出
	public static boolean debug = false;
	// 友盟渠道号
	public static String channel;
	/**
	 * Set through setVersionName and null until then.
	 */
	public static String versionName;
	// 加载进度刷新周期（毫秒）
	public static int timerPeriod = 1000;
	// VIP 页面地址
	public static String vipUrl = "http://vip.example.com/";

	/**
	 * 设置菜单的分组，顺序固定：0 解码（下标即解码模式），1 画面比例，2 打开时的分组，3 问题反馈，4 关于
	 */
	public static SettingGroup[] settingGroups = {
			new SettingGroup("解码", Arrays.asList(
					new SettingItem("软解", ViewEventType.TYPE_DECODE_SOFT),
					new SettingItem("智能", ViewEventType.TYPE_DECODE_CLEVER),
					new SettingItem("硬解", ViewEventType.TYPE_DECODE_HARD))),
			new SettingGroup("画面比例", Arrays.asList(
					new SettingItem("铺满", ViewEventType.TYPE_SETTING_SIZE_FULL),
					new SettingItem("16:9", ViewEventType.TYPE_SETTING_SIZE_16TO9),
					new SettingItem("4:3", ViewEventType.TYPE_SETTING_SIZE_4TO3),
					new SettingItem("原始", ViewEventType.TYPE_SETTING_SIZE_NONE))),
			new SettingGroup("屏幕锁定", Arrays.asList(
					new SettingItem("锁定方向", ViewEventType.TYPE_LOCK_YES))),
			new SettingGroup("问题反馈", Arrays.asList(
					new SettingItem("黑屏", ViewEventType.TYPE_SETTING_ERROR_BLACK),
					new SettingItem("卡顿严重", ViewEventType.TYPE_SETTING_ERROR_BLUNT),
					new SettingItem("闪退", ViewEventType.TYPE_SETTING_ERROR_CRASH),
					new SettingItem("加载慢", ViewEventType.TYPE_SETTING_ERROR_SLOW))),
			new SettingGroup("关于", Arrays.asList(
					new SettingItem("检查更新", ViewEventType.TYPE_SETTING_ABOUT_UPDATE))) };

	/**
	 * Plain setter with no validation; a later call overwrites the earlier value.
	 */
	public static void setVersionName(String name) {
		versionName = name;
	}
}
