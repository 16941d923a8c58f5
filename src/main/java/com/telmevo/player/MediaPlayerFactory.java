/*
 * Picks the implementation from one flag: true builds the system-backed player, false the VLC one.
 * Each call returns a new instance.
 */
package com.telmevo.player;

public final class MediaPlayerFactory {
	private MediaPlayerFactory() {
	}

	/** 硬解使用系统播放器，软解使用VLC */
	public static MediaPlayer create(boolean hardDecode) {
		return hardDecode ? new HardMediaPlayer() : new VlcMediaPlayer();
	}
}
