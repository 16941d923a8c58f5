/*
 * On each page change, moves the page indicator and hands focus to the new page's grid, which each
 * page keeps as its tag; scroll callbacks are ignored.
 */
package com.telmevo.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

/**
 * 选台翻页：更新页指示，并把焦点与选中留在新页的格子上
 */
class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SelectChannelView view;

    ChannelPageChangeListener(SelectChannelView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (view.pageIndicator != null) {
            view.pageIndicator.setCurrentItem(position);
        }
        // Without an adapter there is no page to focus, though the indicator has already moved.
        if (view.pageAdapter == null) {
            return;
        }
        View page = view.pageAdapter.getPageView(position);
        if (page != null && page.getTag() instanceof GridView) {
            GridView grid = (GridView) page.getTag();
            // 页内没有选中项时选第一个
            if (grid.getSelectedItemPosition() < 0 && grid.getCount() > 0) {
                grid.setSelection(0);
            }
            grid.requestFocus();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
