/*
 * Forwards adapter events to SelectChannelView's listener, read anew at each event, with the
 * SelectChannelView itself as the source view instead of the adapter's.
 */
package com.telmevo.ui.view;

import android.view.View;

import com.telmevo.ui.config.ViewEventType;
import com.telmevo.ui.listener.OnViewEventListener;

/**
 * 把翻页适配器的事件转给 SelectChannelView 的监听者
 */
class ChannelEventListener implements OnViewEventListener {
    private final SelectChannelView view;

    ChannelEventListener(SelectChannelView view) {
        this.view = view;
    }

    @Override
    public boolean onViewEvent(View v, ViewEventType event, Object data) {
        if (view.viewEventListener != null) {
            return view.viewEventListener.onViewEvent(view, event, data);
        }
        // With no listener the event counts as not handled.
        return false;
    }
}
