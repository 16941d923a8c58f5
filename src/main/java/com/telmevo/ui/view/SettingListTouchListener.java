/*
 * Feeds every touch on the options row to rightGestureDetector and returns true whatever it
 * detects, so the row's own touch handling never runs.
 */
package com.telmevo.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 选项一行的触摸：交给右侧手势，上下滑动换组
 */
class SettingListTouchListener implements View.OnTouchListener {
    private final SettingView view;

    SettingListTouchListener(SettingView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.rightGestureDetector.onTouchEvent(event);
        return true;
    }
}
