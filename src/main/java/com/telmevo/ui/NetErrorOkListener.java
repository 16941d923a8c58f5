/*
 * OK-button handler for the network-error dialog that only dismisses it. Unlike the load-error
 * handler, it leaves the activity open.
 */
package com.telmevo.ui;

import android.app.Dialog;
import android.view.View;

/** 网络错误对话框的确定按钮 */
final class NetErrorOkListener implements View.OnClickListener {
	private final Dialog dialog;

	NetErrorOkListener(PlayerActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
