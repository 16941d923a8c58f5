/*
 * Dialog cancel handler that only dismisses the dialog, so cancelling leaves the activity running.
 */
package com.telmevo.ui;

import android.content.DialogInterface;

/** 退出对话框取消时只关闭对话框 */
final class ExitCancelListener implements DialogInterface.OnCancelListener {
	ExitCancelListener(PlayerActivity activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
