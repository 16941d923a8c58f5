/*
 * Holds a settings row's title, content and check views. It is built once when the row is inflated
 * and stored as a tag, so SettingAdapter can rebind the row without repeated findViewById calls.
 */
package com.telmevo.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 设置项一行的视图：标题、内容、已选勾
 */
public class SettingViewHolder {
	private final TextView titleView;
	private final TextView contentView;
	private final ImageView checkView;

	public SettingViewHolder(TextView titleView, TextView contentView, ImageView checkView) {
		this.titleView = titleView;
		this.contentView = contentView;
		this.checkView = checkView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getContentView() {
		return contentView;
	}

	public ImageView getCheckView() {
		return checkView;
	}
}
