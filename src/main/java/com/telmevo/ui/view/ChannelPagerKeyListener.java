/*
 * Key listener that always returns false, so every key goes on to the ViewPager's own handling and
 * the focused grid.
 */
package com.telmevo.ui.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * 选台翻页的按键监听：不拦截，交给 ViewPager 及当前页的格子处理
 */
class ChannelPagerKeyListener implements View.OnKeyListener {
    private final SelectChannelView view;

    ChannelPagerKeyListener(SelectChannelView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
