/*
 * Forwards sop engine results to the player activity. The local url is set as the player source on
 * the UI thread, and progress is stored as the first loading step. Errors become message 16387, so
 * the next source is tried.
 */
package com.telmevo.ui;

import com.telmevo.sop.SopListener;

/** sop引擎事件 */
final class SopEventHandler implements SopListener {
	private final PlayerActivity activity;

	SopEventHandler(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStarted(final String localUrl) {
		// 引擎可能在其他线程回调，播放器在界面线程设置
		activity.runOnUiThread(() -> activity.setPlayerSource(localUrl));
	}

	@Override
	public void onProgress(int percent) {
		activity.firstStepPercent = percent;
	}

	@Override
	public void onError(String msg) {
		activity.handler.obtainMessage(16387, msg).sendToTarget();
	}
}
