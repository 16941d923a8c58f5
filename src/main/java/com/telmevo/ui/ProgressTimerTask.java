/*
 * While the activity is loading, this timer task posts updateLoadingPercent to the UI thread,
 * since timer tasks run on the timer's own thread.
 */
package com.telmevo.ui;

import java.util.TimerTask;

/** 加载中定时刷新进度 */
final class ProgressTimerTask extends TimerTask {
	private final PlayerActivity activity;

	ProgressTimerTask(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loading) {
			activity.runOnUiThread(activity::updateLoadingPercent);
		}
	}
}
