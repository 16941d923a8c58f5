/*
 * Fills the activity's app-info view with the debug info text. It touches a view, so it must run
 * on the UI thread.
 */
package com.telmevo.ui;

/** 调试模式下延时显示应用信息 */
final class DelayedInitTask implements Runnable {
	private final PlayerActivity activity;

	DelayedInitTask(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.appInfoView.setText(activity.debugInfo.getInfoText());
	}
}
