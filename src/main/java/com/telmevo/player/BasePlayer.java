/*
 * Holds the five listener slots and the surface holder shared by both player implementations.
 * Subclasses read these package-private fields directly when forwarding engine callbacks. Each
 * setter replaces the previous listener, so only one listener of each kind is kept.
 */
package com.telmevo.player;

import android.view.SurfaceHolder;

/** 两种播放器共用的监听器及图层 */
abstract class BasePlayer implements MediaPlayer {
	/**
	 * Written by the subclasses' setDisplay and returned by getDisplay; null until a surface has
	 * been set.
	 */
	SurfaceHolder holder;
	MediaPreparedListener preparedListener;
	MediaEventListener eventListener;
	MediaErrorListener errorListener;
	MediaProgressListener progressListener;
	MediaStopListener stopListener;

	public void setOnPreparedListener(MediaPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnEventListener(MediaEventListener listener) {
		eventListener = listener;
	}

	public void setOnErrorListener(MediaErrorListener listener) {
		errorListener = listener;
	}

	public void setOnProgressListener(MediaProgressListener listener) {
		progressListener = listener;
	}

	public void setOnStopListener(MediaStopListener listener) {
		stopListener = listener;
	}

	public SurfaceHolder getDisplay() {
		return holder;
	}
}
