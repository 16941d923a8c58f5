/*
 * Reports the video's new width and height from the underlying engine.
 */
package com.telmevo.player;

/** 视频尺寸变化 */
public interface MediaEventListener {
	void onVideoSizeChanged(MediaPlayer mp, int width, int height);
}
