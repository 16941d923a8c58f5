/*
 * Fired when the source is ready: the system player fires it after prepareAsync, the VLC player on
 * its playing event.
 */
package com.telmevo.player;

/** 准备完成，可以开始播放 */
public interface MediaPreparedListener {
	void onPrepared(MediaPlayer mp);
}
