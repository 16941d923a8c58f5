/*
 * Click handler for a setting row: finds the row's position among listView's children, moves the
 * selection there and runs the item.
 */
package com.telmevo.ui.view;

import android.view.View;

/**
 * 设置项的点击：选中被点的项并执行
 */
class SettingItemClickListener implements View.OnClickListener {
    private final SettingView view;

    SettingItemClickListener(SettingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int index = view.listView.indexOfChild(v);
        // -1 means the clicked view is not a direct child of listView.
        if (index < 0) {
            return;
        }
        view.clearSelection();
        view.itemIndex = index;
        view.selectCurrentItem();
        view.activateItem();
    }
}
