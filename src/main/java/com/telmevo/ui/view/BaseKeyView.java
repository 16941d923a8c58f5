/*
 * Base for overlay panels driven by remote keys: while hidden, onKeyDown only shows the panel for
 * a trigger key; while shown, keys go first to onKeyMenu, then to handleKey. Each handled key and
 * each dispatched key restarts one pending hide task, and any hide, whether by timer, subclass or
 * ViewDismisser, cancels it and calls onStopUpdates. Subclasses tune this with setLiveTime and
 * setContinue.
 */
package com.telmevo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.telmevo.ui.config.AppConfig;

/**
 * 按键浮层的基类：由触发键显示，显示后处理按键，到生存时间后自动隐藏
 */
public class BaseKeyView extends FrameLayout {
	// 生存时间（秒），到时隐藏面板
	private int liveTime = 5;
	// 触发键显示面板时，是否同时处理这个键
	private boolean isContinue;

	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			if (AppConfig.debug) {
				Log.d("BaseKeyView", "live time over: " + getClass().getSimpleName());
			}
			setVisibility(GONE);
		}
	};

	public BaseKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始隐藏；直接调父类，子类此时尚未初始化
		super.setVisibility(GONE);
		ViewDismisser.register(this);
	}

	/** 该键在面板隐藏时是否显示面板 */
	protected boolean isTriggerKey(int keyCode, KeyEvent event) {
		return false;
	}

	/** 面板显示时处理按键，返回是否已处理 */
	protected boolean handleKey(int keyCode, KeyEvent event) {
		return false;
	}

	/** 面板显示时先询问，返回 true 表示该键被消费，不再交给 handleKey */
	protected boolean onKeyMenu(int keyCode, KeyEvent event) {
		return false;
	}

	/** 由按键显示面板时调用 */
	protected void onShowByKey(int keyCode, KeyEvent event) {
	}

	/** 面板隐藏时调用，停止面板内的定时更新 */
	protected void onStopUpdates() {
	}

	protected void setLiveTime(int seconds) {
		liveTime = seconds;
	}

	protected void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	/** 重新开始计时；show 为 true 时面板若隐藏则先显示 */
	public void startLiveTimer(boolean show) {
		if (show && getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
		}
		// Removing first keeps at most one hide task pending, so a key pushes the deadline back
		// instead of adding a second one.
		removeCallbacks(hideTask);
		if (getVisibility() == VISIBLE) {
			// 1000L makes the delay long arithmetic; liveTime 5 gives 5000 ms.
			postDelayed(hideTask, liveTime * 1000L);
		}
	}

	/** 不经按键显示面板；autoHide 为 true 时到生存时间后隐藏，否则一直显示到被隐藏 */
	public void show(boolean autoHide) {
		setVisibility(VISIBLE);
		// Cancels an earlier timer, so show(false) is not undone by a hide already pending.
		removeCallbacks(hideTask);
		if (autoHide) {
			startLiveTimer(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (getVisibility() != VISIBLE) {
			if (!isTriggerKey(keyCode, event)) {
				return false;
			}
			setVisibility(VISIBLE);
			onShowByKey(keyCode, event);
			// Without isContinue the trigger key only opens the panel and counts as handled.
			boolean result = isContinue ? handleKey(keyCode, event) : true;
			startLiveTimer(false);
			return result;
		}
		if (onKeyMenu(keyCode, event)) {
			return true;
		}
		// The timer restarts even when handleKey returns false.
		boolean result = handleKey(keyCode, event);
		startLiveTimer(false);
		return result;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 焦点在面板内的子视图（如选台格子）时，按键也算操作，重新计时
		if (getVisibility() == VISIBLE) {
			startLiveTimer(false);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != VISIBLE) {
			removeCallbacks(hideTask);
			onStopUpdates();
		}
	}
}
