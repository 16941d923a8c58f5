/*
 * Counts ErrorView's countdown field down once a second, showing the matching digit on the OK
 * button, then hides the view and sends a timeout event.
 */
package com.telmevo.ui.view;

import android.view.View;

import com.telmevo.ui.config.ViewEventType;
import com.iflyor.binfuntv.R;

/**
 * 错误界面的倒计时：每秒减一并换数字背景，到 0 隐藏并通知超时
 */
class ErrorCountdownTask implements Runnable {
	private static final int[] timeIcons = { R.drawable.time_1, R.drawable.time_2,
			R.drawable.time_3, R.drawable.time_4, R.drawable.time_5 };

	private final ErrorView view;

	ErrorCountdownTask(ErrorView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.countdown--;
		if (view.countdown > 0) {
			// Counts above 5 use the last icon: countdown 7 becomes 6 and picks time_5, while 3
			// becomes 2 and picks time_2.
			view.okButton.setBackgroundResource(timeIcons[Math.min(view.countdown, timeIcons.length) - 1]);
			view.postDelayed(this, 1000);
		} else {
			view.setVisibility(View.GONE);
			if (view.eventListener != null) {
				view.eventListener.onViewEvent(view, ViewEventType.TYPE_ERROR_TIMEOUT, null);
			}
		}
	}
}
