/*
 * Row of page icons kept in step with a ViewPager: setViewPager rebuilds one icon per adapter page
 * and marks the current one, and setCurrentItem then moves the mark by selecting that icon so its
 * drawable can show a selected state.
 */
package com.telmevo.ui.view.page;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflyor.binfuntv.R;

/**
 * 翻页指示：每页一个图标，当前页的图标为选中状态
 */
public class IconPageIndicator extends LinearLayout {

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按 ViewPager 的页数重建图标；翻页时由 ViewPager 的翻页监听调用 setCurrentItem */
	public void setViewPager(ViewPager pager) {
		removeAllViews();
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		// 4dp in pixels; at density 1.5 this is 6 px.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(R.drawable.page_icon);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(icon, lp);
		}
		setCurrentItem(pager.getCurrentItem());
	}

	/** 选中第 item 页的图标 */
	public void setCurrentItem(int item) {
		// An item outside the icon range leaves every icon unselected.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}
}
