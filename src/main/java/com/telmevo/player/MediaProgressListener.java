/*
 * Buffering progress as a percentage, passed through from the engine.
 */
package com.telmevo.player;

/** 缓冲进度(百分比) */
public interface MediaProgressListener {
	void onProgress(MediaPlayer mp, int percent);
}
