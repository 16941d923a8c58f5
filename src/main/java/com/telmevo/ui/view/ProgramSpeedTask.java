/*
 * Refreshes ProgramInfoView's speed text once a second through ChangeSrcSpeedTask.showSpeed,
 * reposting only while the view is visible.
 */
package com.telmevo.ui.view;

import android.view.View;

/**
 * 节目信息面板的网速刷新：每秒计算一次接收字节的增量
 */
class ProgramSpeedTask implements Runnable {
	private final ProgramInfoView view;

	ProgramSpeedTask(ProgramInfoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.lastRxBytes = ChangeSrcSpeedTask.showSpeed(view.speedText, view.lastRxBytes);
		if (view.getVisibility() == View.VISIBLE) {
			view.postDelayed(this, 1000);
		}
	}
}
