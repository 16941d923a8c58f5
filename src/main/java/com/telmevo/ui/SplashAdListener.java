/*
 * Tracks the splash ad. Showing it sets hasAd, and both closing and failing go through adDone.
 * adDone marks the ad as finished and enters the player screen if the welcome activity's other
 * conditions allow.
 */
package com.telmevo.ui;

import com.renterel.sdk.AdListener;

/** 开屏广告的结果 */
final class SplashAdListener implements AdListener {
	private final WelcomeActivity activity;

	SplashAdListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdShow() {
		activity.hasAd = true;
	}

	@Override
	public void onAdClose() {
		adDone();
	}

	@Override
	public void onAdFailed(String reason) {
		adDone();
	}

	// 广告结束后检查是否可以进入播放界面
	private void adDone() {
		activity.hasAd = false;
		activity.adLoadDone = true;
		if (activity.canEnterPlayer()) {
			activity.enterPlayer();
		}
	}
}
