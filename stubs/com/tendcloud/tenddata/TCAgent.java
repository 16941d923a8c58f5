// Stand-in for the TalkingData analytics agent: keeps and logs what it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";
	private static String appId;
	private static String channel;
	private static boolean reportUncaught;

	public static void init(Context context, String id, String ch) {
		appId = id;
		channel = ch;
		Log.d(TAG, "init: " + appId + " " + channel);
	}

	/**
	 * Only keeps the flag here; TalkingData's agent with this on catches uncaught exceptions and
	 * reports them.
	 */
	public static void setReportUncaughtExceptions(boolean report) {
		reportUncaught = report;
		Log.d(TAG, "setReportUncaughtExceptions: " + reportUncaught);
	}
}
