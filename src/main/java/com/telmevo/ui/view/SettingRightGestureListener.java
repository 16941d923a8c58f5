/*
 * Reuses the group-name column's fling handling unchanged for the options row.
 */
package com.telmevo.ui.view;

/**
 * 选项一行的手势：与分组名一列相同，向上滑到下一组，向下滑到上一组
 */
class SettingRightGestureListener extends SettingLeftGestureListener {

    SettingRightGestureListener(SettingView view) {
        super(view);
    }
}
