/*
 * Bridges player callbacks into the player activity. Prepared clears the loading flag and starts
 * playback, and buffering progress is stored for the loading display. Size changes and errors are
 * posted to the activity's handler as messages 16391 and 16387.
 */
package com.telmevo.ui;

import android.util.Log;

import com.telmevo.player.MediaPlayer;
import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.listener.PlayerEventListener;

/** 播放器事件 */
final class PlayerEventHandler implements PlayerEventListener {
	private final PlayerActivity activity;

	PlayerEventHandler(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// loading is cleared first, so the progress timer stops refreshing the loading percent.
		activity.loading = false;
		activity.startPlayer();
	}

	@Override
	public void onProgress(MediaPlayer mp, int percent) {
		activity.secondStepPercent = percent;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		activity.handler.obtainMessage(16391, mp).sendToTarget();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Always returns true, so the system player treats the error as handled and does not also
		// report completion. The handler then moves to the next source.
		activity.handler.obtainMessage(16387, "播放出错(" + what + "," + extra + ")").sendToTarget();
		return true;
	}

	@Override
	public void onStop(MediaPlayer mp) {
		if (AppConfig.debug) {
			Log.i("Player", "播放停止");
		}
	}
}
