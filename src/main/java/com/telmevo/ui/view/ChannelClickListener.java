/*
 * Routes a click on a channel cell to SelectChannelView.onItemClick with no parent and position
 * and id 0, so only the clicked view identifies the cell.
 */
package com.telmevo.ui.view;

import android.view.View;

/**
 * 频道格子的点击：与 GridView 的 onItemClick 走同一路径
 */
class ChannelClickListener implements View.OnClickListener {
    private final SelectChannelView view;

    ChannelClickListener(SelectChannelView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onItemClick(null, v, 0, 0);
    }
}
