/*
 * Keeps process-wide display and playback settings in static fields: init copies the screen size
 * in pixels and loads the saved decode mode, setDecodeMode updates both the field and the
 * "setting" preferences, and the source name lives only in memory. Before init the sizes and the
 * mode are 0, so useAudioService returns true.
 */
package com.telmevo.ui.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.telmevo.ui.util.PreferenceStore;

/**
 * 屏幕尺寸、当前源名称及解码方式
 */
public class DisplayUtil {
	public static int screenWidth;
	public static int screenHeight;
	private static String sourceName;
	private static int decodeMode;

	// 初始化屏幕分辨率及保存的解码方式
	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		decodeMode = getDecodeIndex(context);
	}

	public static void setSourceName(String name) {
		sourceName = name;
	}

	public static String getSourceName() {
		return sourceName;
	}

	// 硬解不使用 VLC 的音频服务
	public static boolean useAudioService() {
		return decodeMode != 2;
	}

	/** 保存解码方式：0 软解，1 智能，2 硬解 */
	public static void setDecodeMode(Context context, int mode) {
		decodeMode = mode;
		new PreferenceStore(context, "setting").putInt("setting_decode", mode);
	}

	public static int getDecodeIndex(Context context) {
		return new PreferenceStore(context, "setting").getInt("setting_decode");
	}
}
