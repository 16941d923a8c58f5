/*
 * Self-rescheduling task that refreshes ChangeSrcView's speed text once a second through that
 * view's shared fields, stopping once the view is not visible.
 */
package com.telmevo.ui.view;

import android.net.TrafficStats;
import android.view.View;
import android.widget.TextView;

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
		view.lastRxBytes = showSpeed(view.speedText, view.lastRxBytes);
		if (view.getVisibility() == View.VISIBLE) {
			view.postDelayed(this, 1000);
		}
	}

	/** 显示自 lastRxBytes 起一秒的接收量，返回当前的接收字节数 */
	static long showSpeed(TextView speedText, long lastRxBytes) {
		// 不支持时返回 -1，按 0 处理
		long rx = TrafficStats.getTotalRxBytes();
		if (rx == TrafficStats.UNSUPPORTED) {
			rx = 0;
		}
		// Example: readings of 1,000,000 then 1,512,000 bytes give 512000 / 1024 = 500 KB/s,
		// rounded down.
		speedText.setText((rx - lastRxBytes) / 1024 + " KB/s");
		return rx;
	}
}
