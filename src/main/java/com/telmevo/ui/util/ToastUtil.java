/*
 * Wraps a short Toast so callers can give a duration in milliseconds and chain setDuration before
 * show.
 */
package com.telmevo.ui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息，时长以毫秒给出
 */
public class ToastUtil {
	private Toast toast;

	private ToastUtil(Toast toast) {
		this.toast = toast;
	}

	public static ToastUtil makeText(Context context, String text) {
		return new ToastUtil(Toast.makeText(context, text, Toast.LENGTH_SHORT));
	}

	/**
	 * Example: 2000 stays short, while 2001 becomes long.
	 */
	public ToastUtil setDuration(int millis) {
		// Toast 只有短、长两种时长
		toast.setDuration(millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		return this;
	}

	public void show() {
		toast.show();
	}
}
