/*
 * Background thread that registers the welcome activity as the update listener before starting the
 * check, so the result reaches that activity.
 */
package com.telmevo.ui;

import com.umeng.update.UmengUpdateAgent;

/** 后台检查更新，结果回调给欢迎界面 */
final class UpdateCheckThread extends Thread {
	private final WelcomeActivity activity;

	UpdateCheckThread(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UmengUpdateAgent.setUpdateListener(activity);
		UmengUpdateAgent.update(activity);
	}
}
