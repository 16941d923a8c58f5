/*
 * OK button handler: hides ErrorView first, then sends TYPE_ERROR_OK to its listener if one is
 * set.
 */
package com.telmevo.ui.view;

import android.view.View;

import com.telmevo.ui.config.ViewEventType;

/**
 * 错误界面的确定按钮：隐藏界面并通知
 */
class ErrorOkClickListener implements View.OnClickListener {
	private final ErrorView view;

	ErrorOkClickListener(ErrorView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.setVisibility(View.GONE);
		if (view.eventListener != null) {
			view.eventListener.onViewEvent(view, ViewEventType.TYPE_ERROR_OK, null);
		}
	}
}
