/*
 * One instance per surface view, tagged "VLC" or "DEF". A created surface is handed to the player
 * only if its tag matches the current decode mode, so the inactive mode's surface is not attached
 * here. Surface changes and destruction are ignored.
 */
package com.telmevo.ui;

import android.view.SurfaceHolder;

/** 图层创建后交给对应解码方式的播放器 */
final class SurfaceCallback implements SurfaceHolder.Callback {
	private final PlayerActivity activity;
	private final String type; // "VLC" 软解图层，"DEF" 硬解图层

	SurfaceCallback(PlayerActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		boolean match = activity.hardDecode ? "DEF".equals(type) : "VLC".equals(type);
		if (match && activity.mediaPlayer != null) {
			activity.mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
