/*
 * In debug builds only, turns on every StrictMode thread and VM check with logging as the only
 * penalty, so violations are reported but never stop the app.
 */
package com.telmevo.ui.util;

import android.app.Application;
import android.os.StrictMode;

import com.telmevo.ui.config.AppConfig;

/** 调试模式下打开StrictMode，只记录日志 */
public final class PerformanceMonitor {
	private PerformanceMonitor() {
	}

	public static void init(Application app) {
		if (AppConfig.debug) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
		}
	}
}
