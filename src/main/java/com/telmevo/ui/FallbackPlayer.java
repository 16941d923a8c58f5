/*
 * Handles non-sop sources by passing the url unchanged to the activity's player, skipping the sop
 * engine.
 */
package com.telmevo.ui;

/** 非sop源：地址直接交给播放器 */
final class FallbackPlayer {
	private final PlayerActivity activity;

	FallbackPlayer(PlayerActivity activity) {
		this.activity = activity;
	}

	void load(String url) {
		activity.setPlayerSource(url);
	}
}
