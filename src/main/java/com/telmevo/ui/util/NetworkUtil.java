/*
 * Answers connectivity questions from the system's active network, which is null when there is
 * none.
 */
package com.telmevo.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** 1 为数据流量（2G/3G），0 为其他网络，-1 为无网络 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any mobile network gives 1, whatever its generation; Wi-Fi, Ethernet and the rest give
		// 0.
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
	}
}
