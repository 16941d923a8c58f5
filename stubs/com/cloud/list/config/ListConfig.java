// Stand-in for the channel list SDK's settings: keeps and logs the two display flags.
package com.cloud.list.config;

import android.util.Log;

public class ListConfig {
	private static final String TAG = "ListConfig";
	private static boolean showPoster;
	private static boolean showDuration;

	public static void setShowPoster(boolean show) {
		showPoster = show;
		Log.d(TAG, "setShowPoster: " + showPoster);
	}

	public static void setShowDuration(boolean show) {
		showDuration = show;
		Log.d(TAG, "setShowDuration: " + showDuration);
	}
}
