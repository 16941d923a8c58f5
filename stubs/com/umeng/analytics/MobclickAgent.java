// Stand-in for the Umeng analytics agent: online parameters live in a map (tests fill it
// through setConfigParams), events and error reports are only logged with tag "MobclickAgent".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static final Map<String, String> params = new HashMap<String, String>();

	/**
	 * Fetches nothing here, so the map changes only through setConfigParams; Umeng's agent
	 * downloads online parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void onKillProcess(Context context) {
		Log.d(TAG, "onKillProcess");
	}

	// 在线参数，未设置时返回 null
	public static synchronized String getConfigParams(Context context, String key) {
		return params.get(key);
	}

	// 仅供测试：设置在线参数，value 为 null 时删除
	public static synchronized void setConfigParams(String key, String value) {
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
	}

	public static void onEvent(Context context, String id) {
		Log.d(TAG, "onEvent: " + id);
	}

	public static void onEvent(Context context, String id, Map<String, String> attrs) {
		Log.d(TAG, "onEvent: " + id + " " + attrs);
	}

	public static void reportError(Context context, String error) {
		Log.d(TAG, "reportError: " + error);
	}
}
