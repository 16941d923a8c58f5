/*
 * Feeds every touch on the group-name column to leftGestureDetector and consumes it regardless of
 * the result.
 */
package com.telmevo.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 分组名一列的触摸：交给左侧手势，上下滑动换组
 */
class SettingTypeTouchListener implements View.OnTouchListener {
    private final SettingView view;

    SettingTypeTouchListener(SettingView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.leftGestureDetector.onTouchEvent(event);
        return true;
    }
}
