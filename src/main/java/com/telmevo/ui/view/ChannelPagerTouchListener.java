/*
 * Passes pager touches to SelectChannelView.onTouch, whose return value decides whether the touch
 * is consumed.
 */
package com.telmevo.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 选台翻页的触摸监听：交给 SelectChannelView.onTouch
 */
class ChannelPagerTouchListener implements View.OnTouchListener {
    private final SelectChannelView view;

    ChannelPagerTouchListener(SelectChannelView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return view.onTouch(v, event);
    }
}
