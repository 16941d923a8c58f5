/*
 * Runs destroyPlayer on a background thread, so releasing the player does not block the UI thread.
 */
package com.telmevo.ui;

/** 界面停止时在后台释放播放器 */
final class StopThread extends Thread {
	private final PlayerActivity activity;

	StopThread(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.destroyPlayer();
	}
}
