/*
 * Turns vertical flings on the group-name column into group changes and restarts the panel's live
 * timer; flings at least as horizontal as vertical are left unhandled.
 */
package com.telmevo.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 分组名一列的手势：向上滑到下一组，向下滑到上一组（与上下键一致）
 */
class SettingLeftGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final SettingView view;

    SettingLeftGestureListener(SettingView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        view.startLiveTimer(false);
        // Screen y grows downward, so a negative velocity is an upward swipe.
        if (velocityY < 0) {
            view.nextGroup();
        } else {
            view.previousGroup();
        }
        return true;
    }
}
