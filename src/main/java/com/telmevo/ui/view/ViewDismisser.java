/*
 * Global registry of views, filled by BaseKeyView's constructor, that dismissAll hides in one
 * pass; entries stay until their view is collected.
 */
package com.telmevo.ui.view;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有浮层，退出时一并隐藏
 */
public class ViewDismisser {
	// 弱引用，不妨碍界面回收
	private static final List<WeakReference<View>> views = new ArrayList<WeakReference<View>>();

	public static synchronized void register(View view) {
		views.add(new WeakReference<View>(view));
	}

	/** 隐藏所有已登记的浮层，并清掉已回收的引用 */
	public static synchronized void dismissAll() {
		// Walks backwards so remove(i) does not shift entries not yet visited.
		for (int i = views.size() - 1; i >= 0; i--) {
			View view = views.get(i).get();
			if (view == null) {
				views.remove(i);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}
}
