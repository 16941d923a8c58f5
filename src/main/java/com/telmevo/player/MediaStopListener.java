/*
 * Signals that playback ended: completion for the system player, the stopped event for VLC.
 */
package com.telmevo.player;

/** 播放结束 */
public interface MediaStopListener {
	void onStop(MediaPlayer mp);
}
