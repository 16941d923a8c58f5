/*
 * Restarts the panel's live timer once per gesture, on the press, and consumes every touch that
 * reaches the panel itself, so none passes to what lies behind it.
 */
package com.telmevo.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 设置面板本身的触摸：面板上的触摸都由面板消费，并重新计时
 */
class SettingTouchListener implements View.OnTouchListener {
    private final SettingView view;

    SettingTouchListener(SettingView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startLiveTimer(false);
        }
        return true;
    }
}
