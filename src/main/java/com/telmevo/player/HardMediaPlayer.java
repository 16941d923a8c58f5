/*
 * Adapts the platform android.media.MediaPlayer to the app's MediaPlayer interface. The
 * constructor registers this object for five platform callbacks, and each callback is relayed to
 * the matching BasePlayer listener with this wrapper, not the platform player, as the source.
 * Control calls pass straight through. setDataSource and setDisplay catch failures and turn them
 * into a false result or a debug log instead of throwing.
 */
package com.telmevo.player;

import android.util.Log;
import android.view.SurfaceHolder;

import com.telmevo.ui.config.AppConfig;

/** 硬解：包装系统的android.media.MediaPlayer */
final class HardMediaPlayer extends BasePlayer implements
		android.media.MediaPlayer.OnPreparedListener,
		android.media.MediaPlayer.OnVideoSizeChangedListener,
		android.media.MediaPlayer.OnErrorListener,
		android.media.MediaPlayer.OnBufferingUpdateListener,
		android.media.MediaPlayer.OnCompletionListener {
	private final android.media.MediaPlayer player = new android.media.MediaPlayer();

	HardMediaPlayer() {
		player.setOnPreparedListener(this);
		player.setOnVideoSizeChangedListener(this);
		player.setOnErrorListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
	}

	public void reset() {
		player.reset();
	}

	/**
	 * The platform player throws IllegalStateException when queried in some states, for example
	 * after release; that case is reported as not playing.
	 */
	public boolean isPlaying() {
		try {
			return player.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public void stop() {
		player.stop();
	}

	public void release() {
		player.release();
	}

	public void start() {
		player.start();
	}

	/**
	 * Returns false instead of throwing when reset or setDataSource fails, so callers can move on
	 * to another source.
	 */
	public boolean setDataSource(String url) {
		try {
			// 换源时播放器可能仍在播放，先回到初始状态
			player.reset();
			player.setDataSource(url);
			// Re-applies any holder set earlier after the reset, so the new source renders on the
			// same surface.
			if (holder != null) {
				setDisplay(holder);
			}
			return true;
		} catch (Exception e) {
			if (AppConfig.debug) {
				Log.e("HardMediaPlayer", "setDataSource failed: " + url, e);
			}
			return false;
		}
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	/**
	 * The holder is stored before the call, so getDisplay and later setDataSource calls see it
	 * even if attaching it fails.
	 */
	public void setDisplay(SurfaceHolder holder) {
		this.holder = holder;
		try {
			player.setDisplay(holder);
		} catch (Exception e) {
			if (AppConfig.debug) {
				Log.e("HardMediaPlayer", "setDisplay failed", e);
			}
		}
	}

	@Override
	public void onPrepared(android.media.MediaPlayer mp) {
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
	}

	@Override
	public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
		if (eventListener != null) {
			eventListener.onVideoSizeChanged(this, width, height);
		}
	}

	/**
	 * Returning false when no listener is set leaves the error unhandled for the platform player,
	 * which then also reports completion to the stop listener.
	 */
	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		return errorListener != null && errorListener.onError(this, what, extra);
	}

	@Override
	public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
		if (progressListener != null) {
			progressListener.onProgress(this, percent);
		}
	}

	/**
	 * Playback completion is reported to the stop listener.
	 */
	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		if (stopListener != null) {
			stopListener.onStop(this);
		}
	}
}
