/*
 * OK-button handler for the no-network dialog: it dismisses the dialog first, then finishes the
 * activity.
 */
package com.telmevo.ui;

import android.app.Dialog;
import android.view.View;

/** 无网络对话框的确定按钮：关闭并退出 */
final class LoadErrorOkListener implements View.OnClickListener {
	private final PlayerActivity activity;
	private final Dialog dialog;

	LoadErrorOkListener(PlayerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
