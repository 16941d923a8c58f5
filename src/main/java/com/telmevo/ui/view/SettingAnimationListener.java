/*
 * Counts the ends of the four text animations of a group change in SettingView.animStep; the
 * fourth end switches to the group at groupIndex and relabels the names around it. showGroupNames
 * is also called directly to label the five name rows with wrap-around.
 */
package com.telmevo.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.model.SettingGroup;
import com.iflyor.binfuntv.R;

/**
 * 设置分组切换动画的监听：换组时四行文字各有一个动画，四个都结束后显示新组
 */
class SettingAnimationListener implements Animation.AnimationListener {
    private final SettingView view;

    SettingAnimationListener(SettingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // animStep 由 nextGroup 等置 0，这里每结束一个加一，到 4 时换组完成
        if (view.animStep >= 4) {
            return;
        }
        view.animStep++;
        if (view.animStep == 4) {
            // groupIndex is used unwrapped here, so it must already lie within settingGroups.
            view.setCurrentGroup(AppConfig.settingGroups[view.groupIndex]);
            showGroupNames(view);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 显示当前组及相邻组的名字。UP 键到下一组、文字上移，所以下一组在下方：
     * upup 为前两组，up 为前一组，middle 为当前组，down 为后一组，downdown 为后两组
     */
    static void showGroupNames(SettingView view) {
        view.upUpText.setText(groupName(view.groupIndex - 2));
        view.upText.setText(groupName(view.groupIndex - 1));
        view.middleText.setText(groupName(view.groupIndex));
        view.downText.setText(groupName(view.groupIndex + 1));
        View downDown = view.findViewById(R.id.setting_downdown);
        if (downDown instanceof TextView) {
            ((TextView) downDown).setText(groupName(view.groupIndex + 2));
        }
    }

    // 下标首尾相接
    private static String groupName(int index) {
        SettingGroup[] groups = AppConfig.settingGroups;
        int n = groups.length;
        // Example: with 4 groups, index -2 gives -2, then 2, then 2, and index 5 gives 1. An empty
        // settingGroups array throws on the modulo.
        return groups[((index % n) + n) % n].getName();
    }
}
