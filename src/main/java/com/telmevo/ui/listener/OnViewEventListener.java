/*
 * Callback contract for view events; the boolean result tells the sender whether the event was
 * handled.
 */
package com.telmevo.ui.listener;

import android.view.View;

import com.telmevo.ui.config.ViewEventType;

/**
 * 视图事件监听，view 为发出事件的视图，data 为事件数据
 */
public interface OnViewEventListener {
	boolean onViewEvent(View view, ViewEventType event, Object data);
}
