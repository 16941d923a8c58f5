/*
 * Image view that starts its animation-list drawable when attached to a window and stops it when
 * detached, so the loading animation runs only while the view is on screen.
 */
package com.telmevo.ui.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 视图动画载入播放的动画
 */
public class LoadingProgressView extends ImageView {
	private AnimationDrawable animation;

	public LoadingProgressView(Context context) {
		super(context);
		// Only the drawable present at construction is captured. If it is not an
		// AnimationDrawable, animation stays null and attach and detach do nothing.
		Drawable d = getDrawable();
		if (d instanceof AnimationDrawable) {
			animation = (AnimationDrawable) d;
		}
	}

	public LoadingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable d = getDrawable();
		if (d instanceof AnimationDrawable) {
			animation = (AnimationDrawable) d;
		}
	}

	public LoadingProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Drawable d = getDrawable();
		if (d instanceof AnimationDrawable) {
			animation = (AnimationDrawable) d;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		if (animation != null) {
			animation.start();
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animation != null) {
			animation.stop();
		}
		super.onDetachedFromWindow();
	}
}
