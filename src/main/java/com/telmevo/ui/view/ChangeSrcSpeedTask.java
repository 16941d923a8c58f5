package com.telmevo.ui.view;

import android.net.TrafficStats;
import android.view.View;

/**
 * 换源界面的网速刷新：每秒计算一次接收字节的增量
 */
class ChangeSrcSpeedTask implements Runnable {
	private final ChangeSrcView view;

	ChangeSrcSpeedTask(ChangeSrcView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// 不支持时返回 -1，按 0 处理
		long rx = TrafficStats.getTotalRxBytes();
		if (rx == -1) {
			rx = 0;
		}
		long speed = (rx - view.lastRxBytes) / 1024;
		view.speedText.setText(speed + " KB/s");
		view.lastRxBytes = rx;
		if (view.getVisibility() == View.VISIBLE) {
			view.postDelayed(this, 1000);
		}
	}
}
