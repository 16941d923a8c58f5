/*
 * Turns vertical swipes into a brightness or volume step, and single taps into hiding overlays.
 * onDown resets the adjusted flag, so each new touch may adjust once.
 */
package com.telmevo.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** 手势：左半屏上下滑动调亮度，右半屏调音量，单击隐藏浮层 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final float MIN_DISTANCE = 20; // 滑动超过此距离才调整
	private final PlayerActivity activity;
	private boolean adjusted; // 本次手势已调整一级

	GestureListener(PlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true from onDown is needed for the detector to deliver the later scroll, fling and
	 * tap events of this gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		adjusted = false;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return adjust(e1, e2);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return adjust(e1, e2);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		activity.hideOverlays();
		return true;
	}

	// 一次滑动只调整一级，向上为增加
	private boolean adjust(MotionEvent e1, MotionEvent e2) {
		if (adjusted || e1 == null || e2 == null) {
			return false;
		}
		// Worked example: a touch down at y 500 that is now at y 460 gives dy 40. That passes the
		// 20 threshold and, if the horizontal move is under 40, counts as an upward swipe with
		// step +1. The side comes from the down point: x below half the window width (integer
		// division) adjusts brightness.
		float dy = e1.getY() - e2.getY();
		if (Math.abs(dy) < MIN_DISTANCE || Math.abs(dy) < Math.abs(e2.getX() - e1.getX())) {
			return false;
		}
		adjusted = true;
		int step = dy > 0 ? 1 : -1;
		if (e1.getX() < activity.getWindow().getDecorView().getWidth() / 2) {
			activity.brightView.adjustBy(step);
		} else {
			activity.volView.adjustVolumeStep(step);
		}
		return true;
	}
}
