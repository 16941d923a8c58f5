/*
 * Handles the settings update check: it dismisses the given dialog, then shows a toast. Result 0
 * is treated as a new version found, and any other result as already current.
 */
package com.telmevo.ui;

import android.app.Dialog;

import com.telmevo.ui.util.ToastUtil;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/** 设置中“检查更新”的结果 */
final class UpdateListener implements UmengUpdateListener {
	private final PlayerActivity activity;
	private final Dialog dialog;

	UpdateListener(PlayerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onUpdateReturned(int result, UpdateResponse info) {
		dialog.dismiss();
		ToastUtil.makeText(activity, result == 0 ? "发现新版本" : "当前已是最新版本").show();
	}
}
