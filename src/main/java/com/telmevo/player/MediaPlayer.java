/*
 * Common contract over the system and VLC players, so screens can swap decoders without other
 * changes. Callers set listeners and a display, call setDataSource and then prepareAsync, and call
 * start once the prepared listener fires.
 */
package com.telmevo.player;

import android.view.SurfaceHolder;

/** 播放器接口：硬解与软解(VLC)共用 */
public interface MediaPlayer {
	void setOnPreparedListener(MediaPreparedListener listener);

	void setOnEventListener(MediaEventListener listener);

	void setOnErrorListener(MediaErrorListener listener);

	void setOnProgressListener(MediaProgressListener listener);

	void setOnStopListener(MediaStopListener listener);

	void reset();

	boolean isPlaying();

	void stop();

	void release();

	void start();

	/** 设置播放地址，失败返回false */
	boolean setDataSource(String url);

	void prepareAsync();

	int getVideoWidth();

	int getVideoHeight();

	void setDisplay(SurfaceHolder holder);

	SurfaceHolder getDisplay();
}
