/*
 * Builds, but does not show, a dialog from the loading layout with its title and optional message.
 */
package com.telmevo.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflyor.binfuntv.R;

/**
 * 对话框
 */
public class DialogUtil {

	/** 带加载动画的对话框，msg 为空时不显示消息 */
	public static Dialog createLoadingDialog(Context context, String title, CharSequence msg) {
		Dialog dialog = new Dialog(context);
		// Must run before setContentView, as Android rejects window feature requests once content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.loading_dialog_title)).setText(title);
		TextView msgText = (TextView) dialog.findViewById(R.id.loading_dialog_msg);
		// Only null hides the message; an empty text leaves the line visible with nothing in it.
		if (msg == null) {
			msgText.setVisibility(View.GONE);
		} else {
			msgText.setText(msg);
		}
		return dialog;
	}
}
