/*
 * Adapts LibVLC to the MediaPlayer interface. setDataSource only records the address, and
 * prepareAsync starts playing it. onEvent translates LibVLC event codes into the BasePlayer
 * listeners. Because the playing event is reported as prepared, callers see the same
 * prepared-then-start sequence as with the system player.
 */
package com.telmevo.player;

import android.util.Log;
import android.view.SurfaceHolder;

import com.telmevo.ui.config.AppConfig;

import org.videolan.libvlc.LibVLC;

/** 软解：基于LibVLC */
final class VlcMediaPlayer extends BasePlayer implements LibVLC.EventListener {
	private final LibVLC vlc = new LibVLC();
	private String url;

	VlcMediaPlayer() {
		vlc.setEventListener(this);
	}

	/**
	 * Stops only when playing. The recorded url is kept, so a later prepareAsync can play it
	 * again.
	 */
	public void reset() {
		if (vlc.isPlaying()) {
			vlc.stop();
		}
	}

	public boolean isPlaying() {
		return vlc.isPlaying();
	}

	public void stop() {
		vlc.stop();
	}

	public void release() {
		vlc.destroy();
	}

	public void start() {
		vlc.play();
	}

	/** 只记下地址，prepareAsync时才打开 */
	public boolean setDataSource(String url) {
		this.url = url;
		return true;
	}

	/**
	 * Failures are caught and turned into an error callback with what -1 and extra 0, so callers
	 * handle them like engine errors.
	 */
	public void prepareAsync() {
		try {
			vlc.playMRL(url);
		} catch (Exception e) { // IOException：地址无效
			if (AppConfig.debug) {
				Log.e("VlcMediaPlayer", "playMRL failed: " + url, e);
			}
			if (errorListener != null) {
				errorListener.onError(this, -1, 0);
			}
		}
	}

	public int getVideoWidth() {
		return vlc.getVideoWidth();
	}

	public int getVideoHeight() {
		return vlc.getVideoHeight();
	}

	public void setDisplay(SurfaceHolder holder) {
		this.holder = holder;
		vlc.setSurface(holder);
	}

	/**
	 * Event codes other than the five handled here are ignored. For the size event the dimensions
	 * are read back from the engine, because the event carries only a single int.
	 */
	@Override
	public void onEvent(int event, int arg) {
		switch (event) {
		case LibVLC.EVENT_PLAYING:
			if (preparedListener != null) {
				preparedListener.onPrepared(this);
			}
			break;
		case LibVLC.EVENT_BUFFERING:
			if (progressListener != null) {
				progressListener.onProgress(this, arg);
			}
			break;
		case LibVLC.EVENT_VIDEO_SIZE:
			if (eventListener != null) {
				eventListener.onVideoSizeChanged(this, vlc.getVideoWidth(), vlc.getVideoHeight());
			}
			break;
		case LibVLC.EVENT_STOPPED:
			if (stopListener != null) {
				stopListener.onStop(this);
			}
			break;
		// The error's arg becomes what, and extra is always 0.
		case LibVLC.EVENT_ERROR:
			if (errorListener != null) {
				errorListener.onError(this, arg, 0);
			}
			break;
		}
	}
}
