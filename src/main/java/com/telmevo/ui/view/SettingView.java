/*
 * Presents the setting groups in AppConfig.settingGroups as a column of group labels above a row
 * of items for the current group. Up and down keys and clicks on the labels move the current group
 * by one or two with wrap-around. animStep lets only one move start until it is back at 4, and
 * each move starts four slide animations that share one listener. Left and right move the selected
 * item with wrap-around, and Enter activates it. Activating an item in group 0 or 1 moves its
 * check mark and stores the choice in the "setting" PreferenceStore, and group 3 items fire at
 * most once per five seconds. Any in-range activation hides the view.
 */
package com.telmevo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.ui.adapter.SettingAdapter;
import com.telmevo.ui.adapter.SettingViewHolder;
import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.config.DisplayUtil;
import com.telmevo.ui.config.ViewEventType;
import com.telmevo.ui.listener.OnViewEventListener;
import com.telmevo.ui.model.SettingGroup;
import com.telmevo.ui.model.SettingItem;
import com.telmevo.ui.util.PreferenceStore;
import com.iflyor.binfuntv.R;

public class SettingView extends BaseKeyView implements View.OnClickListener {

    private OnViewEventListener viewEventListener;

    TextView upUpText;
    TextView upText;
    TextView middleText;
    TextView downText;
    LinearLayout listView;
    private View typeView;
    private View qrView;
    private SettingAdapter groupAdapter;

    private PreferenceStore settingStore;
    /**
     * Row index of the checked item in group 1, stored under "setting_size".
     */
    private int savedSizeIndex;
    /**
     * Row index of the checked item in group 0; it is read through DisplayUtil.getDecodeIndex and
     * written under "setting_decode".
     */
    private int savedDecodeIndex;


    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_setting, this);

        this.setOnTouchListener(new SettingTouchListener(this));

        settingStore = new PreferenceStore(context, "setting");
        savedSizeIndex = settingStore.getInt("setting_size");
        savedDecodeIndex = DisplayUtil.getDecodeIndex(context);

        typeView = findViewById(R.id.setting_type);
        typeView.setOnTouchListener(new SettingTypeTouchListener(this));

        qrView = findViewById(R.id.setting_qr);
        qrView.setOnClickListener(this);


        upUpText = (TextView) findViewById(R.id.setting_upup);
        upText = (TextView) findViewById(R.id.setting_up);
        middleText = (TextView) findViewById(R.id.setting_middle);
        downText = (TextView) findViewById(R.id.setting_down);
        upUpText.setOnClickListener(SettingView.this);
        upText.setOnClickListener(SettingView.this);
        downText.setOnClickListener(SettingView.this);
        findViewById(R.id.setting_downdown).setOnClickListener(SettingView.this);

        listView = (LinearLayout) findViewById(R.id.setting_listview);
        listView.setOnTouchListener(new SettingListTouchListener(this));

        groupAdapter = new SettingAdapter();

        // groupIndex starts at 2 (its initializer runs before this body), so at least three groups
        // must be configured. itemClickListener is also set by now, since setCurrentGroup attaches
        // it to every row.
        setCurrentGroup(AppConfig.settingGroups[groupIndex]);
        SettingAnimationListener.showGroupNames(this);

        // There is one instance per label and direction, so the four labels animated together each
        // run their own Animation object.
        slideUpAnim1 = AnimationUtils.loadAnimation(context, R.anim.setting_up);
        slideUpAnim2 = AnimationUtils.loadAnimation(context, R.anim.setting_up);
        slideUpAnim3 = AnimationUtils.loadAnimation(context, R.anim.setting_up);
        slideUpAnim4 = AnimationUtils.loadAnimation(context, R.anim.setting_up);
        slideUpAnim5 = AnimationUtils.loadAnimation(context, R.anim.setting_up);
        slideDownAnim1 = AnimationUtils.loadAnimation(context, R.anim.setting_down);
        slideDownAnim2 = AnimationUtils.loadAnimation(context, R.anim.setting_down);
        slideDownAnim3 = AnimationUtils.loadAnimation(context, R.anim.setting_down);
        slideDownAnim4 = AnimationUtils.loadAnimation(context, R.anim.setting_down);
        slideDownAnim5 = AnimationUtils.loadAnimation(context, R.anim.setting_down);
        upUpAnim1 = AnimationUtils.loadAnimation(context, R.anim.setting_upup);
        upUpAnim2 = AnimationUtils.loadAnimation(context, R.anim.setting_upup);
        upUpAnim3 = AnimationUtils.loadAnimation(context, R.anim.setting_upup);
        upUpAnim4 = AnimationUtils.loadAnimation(context, R.anim.setting_upup);
        upUpAnim5 = AnimationUtils.loadAnimation(context, R.anim.setting_upup);
        downDownAnim1 = AnimationUtils.loadAnimation(context, R.anim.setting_downdown);
        downDownAnim2 = AnimationUtils.loadAnimation(context, R.anim.setting_downdown);
        downDownAnim3 = AnimationUtils.loadAnimation(context, R.anim.setting_downdown);
        downDownAnim4 = AnimationUtils.loadAnimation(context, R.anim.setting_downdown);
        downDownAnim5 = AnimationUtils.loadAnimation(context, R.anim.setting_downdown);

        // Every animation reports to the same animationListener, which field initialization has
        // already created before this body runs.
        upUpAnim1.setAnimationListener(animationListener);
        upUpAnim2.setAnimationListener(animationListener);
        upUpAnim3.setAnimationListener(animationListener);
        upUpAnim4.setAnimationListener(animationListener);
        upUpAnim5.setAnimationListener(animationListener);

        slideUpAnim1.setAnimationListener(animationListener);
        slideUpAnim2.setAnimationListener(animationListener);
        slideUpAnim3.setAnimationListener(animationListener);
        slideUpAnim4.setAnimationListener(animationListener);
        slideUpAnim5.setAnimationListener(animationListener);
        slideDownAnim1.setAnimationListener(animationListener);
        slideDownAnim2.setAnimationListener(animationListener);
        slideDownAnim3.setAnimationListener(animationListener);
        slideDownAnim4.setAnimationListener(animationListener);
        slideDownAnim5.setAnimationListener(animationListener);

        downDownAnim1.setAnimationListener(animationListener);
        downDownAnim2.setAnimationListener(animationListener);
        downDownAnim3.setAnimationListener(animationListener);
        downDownAnim4.setAnimationListener(animationListener);
        downDownAnim5.setAnimationListener(animationListener);
    }

    private Animation.AnimationListener animationListener = new SettingAnimationListener(this);

    /**
     * Picks the row to select when a group is shown: the saved row for groups 0 and 1, otherwise
     * 0.
     */
    private int indexForGroup(SettingGroup group) {
        int index = 0;
        if (AppConfig.settingGroups.length > 1 && group == AppConfig.settingGroups[1]) {
            index = savedSizeIndex;
        } else if (AppConfig.settingGroups.length > 0 && group == AppConfig.settingGroups[0]) {
            index = savedDecodeIndex;
        }

        return index;
    }

    /**
     * Same mapping as indexForGroup, but groups other than 0 and 1 give -1, which is never a valid
     * row index, to setData.
     */
    private int savedIndexForGroup(SettingGroup group) {
        int index = -1;
        if (AppConfig.settingGroups.length > 1 && group == AppConfig.settingGroups[1]) {
            index = savedSizeIndex;
        } else if (AppConfig.settingGroups.length > 0 && group == AppConfig.settingGroups[0]) {
            index = savedDecodeIndex;
        }

        return index;
    }

    private View.OnClickListener itemClickListener = new SettingItemClickListener(this);

    /**
     * groupIndex and itemIndex are the shared cursor read by the key handler, the click handler
     * and activateItem.
     */
    int groupIndex = 2;
    int itemIndex = 0;

    final void setCurrentGroup(SettingGroup group) {
        // Every row is rebuilt from scratch with a null convertView and gets the shared item click
        // listener.
        groupAdapter.setData(group.getItems(), savedIndexForGroup(group));

        listView.removeAllViews();
        for (int i = 0; i < groupAdapter.getCount(); i++) {
            View view = groupAdapter.getView(i, null, listView);
            view.setOnClickListener(itemClickListener);
            listView.addView(view);
        }
        // itemIndex is set only after the rows exist, so selectCurrentItem finds a child to
        // highlight.
        itemIndex = indexForGroup(group);
        selectCurrentItem();
    }

    @Override
    protected boolean isTriggerKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    @Override
    protected boolean handleKey(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Up advances to the next group index and down goes back, each wrapping at the ends of
            // settingGroups.
            case KeyEvent.KEYCODE_DPAD_UP:
                nextGroup();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                previousGroup();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                clearSelection();
                // Moving left from row 0 in a five-row list wraps to row 4; moving right from row
                // 4 wraps to 0.
                itemIndex--;
                if (itemIndex == -1) {
                    itemIndex = listView.getChildCount() - 1;
                }
                selectCurrentItem();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                clearSelection();
                itemIndex++;
                if (itemIndex == listView.getChildCount()) {
                    itemIndex = 0;
                }
                selectCurrentItem();
                break;
            case KeyEvent.KEYCODE_ENTER:
                activateItem();
                break;
            default:
                result = false;
        }

        return result;
    }

    final void clearSelection() {
        // The bound check covers an empty row list; the wrap-around in handleKey keeps itemIndex
        // from going negative.
        if (itemIndex < listView.getChildCount()) {
            View curItem = listView.getChildAt(itemIndex);
            SettingViewHolder holder = (SettingViewHolder) curItem.getTag(R.id.key_item_viewhold);
            holder.getTitleView().setSelected(false);
            holder.getContentView().setSelected(false);
        }
    }

    final void selectCurrentItem() {
        if (itemIndex < listView.getChildCount()) {
            View curItem = listView.getChildAt(itemIndex);
            SettingViewHolder holder = (SettingViewHolder) curItem.getTag(R.id.key_item_viewhold);
            // The row takes focus, and its title and content views are marked selected so they
            // draw highlighted.
            curItem.requestFocus();
            holder.getTitleView().setSelected(true);
            holder.getContentView().setSelected(true);
        }
    }

    final void activateItem() {
        boolean isFinish = true;
        // The rows were built from this same group, so an in-range itemIndex matches a child of
        // listView.
        SettingGroup group = AppConfig.settingGroups[groupIndex];
        if (itemIndex < group.getItems().size()) {
            View curItem = listView.getChildAt(itemIndex);

            if (AppConfig.settingGroups.length > 1 && group == AppConfig.settingGroups[1]) {
                // The check mark is first hidden on the previously saved row, then the new index
                // is stored and the current row is checked.
                SettingViewHolder holder = (SettingViewHolder) listView.getChildAt(savedSizeIndex).getTag(R.id.key_item_viewhold);
                holder.getCheckView().setVisibility(View.INVISIBLE);
                savedSizeIndex = itemIndex;
                settingStore.putInt("setting_size", savedSizeIndex);
                holder = (SettingViewHolder) curItem.getTag(R.id.key_item_viewhold);
                holder.getCheckView().setVisibility(View.VISIBLE);
            } else if (AppConfig.settingGroups.length > 3 && group == AppConfig.settingGroups[3]) {
                // the event fires again only after 5 seconds have passed since the last one
                Object obj = listView.getChildAt(itemIndex).getTag(R.id.key_item_time);
                // With a last event at time t, a press at t + 3000 ms gives 3000, which is not >
                // 5000, so no event is sent. A press at t + 6000 ms fires one.
                long now = System.currentTimeMillis();
                if (obj == null) {
                    obj = 0L;
                }

                // If the tag holds something other than a Long the cast throws, and isFinish keeps
                // its initial true.
                try {
                    isFinish = (now - (Long) obj) > 5000;
                } catch (Exception e) {

                }
                // Only accepted presses record a time, so the five-second window counts from the
                // last event that fired.
                if (isFinish) {
                    listView.getChildAt(itemIndex).setTag(R.id.key_item_time, now);
                }

            } else if (AppConfig.settingGroups.length > 0 && group == AppConfig.settingGroups[0]) {
                SettingViewHolder holder = (SettingViewHolder) listView.getChildAt(savedDecodeIndex).getTag(R.id.key_item_viewhold);
                holder.getCheckView().setVisibility(View.INVISIBLE);
                savedDecodeIndex = itemIndex;
                settingStore.putInt("setting_decode", savedDecodeIndex);
                holder = (SettingViewHolder) curItem.getTag(R.id.key_item_viewhold);
                holder.getCheckView().setVisibility(View.VISIBLE);
            }


            SettingItem item = group.getItems().get(itemIndex);
            System.out.println("event:" + item.getEventType());
            // Only the group 3 throttle can hold back the event for an in-range item.
            if (viewEventListener != null && isFinish) {
                viewEventListener.onViewEvent(this, item.getEventType(), item);
            }
            // The view hides even when a throttled press sent no event.
            this.setVisibility(GONE);
        } else {
            System.out.println(AppConfig.settingGroups[groupIndex] + " param:" + itemIndex);
        }
    }

    /**
     * 4 means no move is in progress; each move sets it to 0, and a new move starts only once it
     * is 4 again.
     */
    int animStep = 4;

    void nextGroup() {
        if (animStep == 4) {
            animStep = 0;
            groupIndex++;
            if (groupIndex == AppConfig.settingGroups.length) {
                groupIndex = 0;
            }

            upUpText.startAnimation(slideUpAnim1);
            upText.startAnimation(slideUpAnim2);
            middleText.startAnimation(slideUpAnim3);
            downText.startAnimation(slideUpAnim4);
        }

    }

    Animation slideUpAnim1;
    Animation slideUpAnim2;
    Animation slideUpAnim3;
    Animation slideUpAnim4;
    private Animation slideUpAnim5;
    Animation slideDownAnim1;
    Animation slideDownAnim2;
    Animation slideDownAnim3;
    Animation slideDownAnim4;
    private Animation slideDownAnim5;
    Animation upUpAnim1;
    Animation upUpAnim2;
    Animation upUpAnim3;
    Animation upUpAnim4;
    private Animation upUpAnim5;
    Animation downDownAnim1;
    Animation downDownAnim2;
    Animation downDownAnim3;
    Animation downDownAnim4;
    private Animation downDownAnim5;


    void previousGroup() {
        if (animStep == 4) {
            animStep = 0;
            groupIndex--;
            if (groupIndex == -1) {
                groupIndex = AppConfig.settingGroups.length - 1;
            }

            upUpText.startAnimation(slideDownAnim1);
            upText.startAnimation(slideDownAnim2);
            middleText.startAnimation(slideDownAnim3);
            downText.startAnimation(slideDownAnim4);
        }
    }

    private void scrollGroupDown() {
        if (animStep == 4) {
            animStep = 0;
            // Two steps forward with wrap: with four groups, index 3 becomes 5 and wraps to 1, and
            // index 2 becomes 4 and wraps to 0.
            groupIndex += 2;
            if (groupIndex == AppConfig.settingGroups.length) {
                groupIndex = 0;
            } else {
                if (groupIndex == AppConfig.settingGroups.length + 1) {
                    groupIndex = 1;
                }
            }

            upUpText.startAnimation(upUpAnim1);
            upText.startAnimation(upUpAnim2);
            middleText.startAnimation(upUpAnim3);
            downText.startAnimation(upUpAnim4);
        }

    }

    private void scrollGroupUp() {
        if (animStep == 4) {
            animStep = 0;
            // Two steps back with wrap: with four groups, index 1 becomes -1 and maps to 3, and
            // index 0 becomes -2 and maps to 2.
            groupIndex -= 2;
            if (groupIndex == -1) {
                groupIndex = AppConfig.settingGroups.length - 1;
            } else {
                if (groupIndex == -2) {
                    groupIndex = AppConfig.settingGroups.length - 2;
                }
            }
            upUpText.startAnimation(downDownAnim1);
            upText.startAnimation(downDownAnim2);
            middleText.startAnimation(downDownAnim3);
            downText.startAnimation(downDownAnim4);
        }

    }

    /**
     * Each detector wraps a listener that is handed this view.
     */
    GestureDetector leftGestureDetector = new GestureDetector(new SettingLeftGestureListener(this));
    GestureDetector rightGestureDetector = new GestureDetector(new SettingRightGestureListener(this));

    @Override
    public void onClick(View v) {
        // startLiveTimer(true) is called for every click, before the click is handled.
        startLiveTimer(true);

        switch (v.getId()) {
            case R.id.setting_upup:
                scrollGroupUp();
                break;
            case R.id.setting_up:
                previousGroup();
                break;
            case R.id.setting_down:
                nextGroup();
                break;
            case R.id.setting_downdown:
                scrollGroupDown();
                break;
            // The QR view shares this handler; it only reports TYPE_GO_GMVIP and does not move
            // between groups.
            case R.id.setting_qr: {
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(this, ViewEventType.TYPE_GO_GMVIP, null);
                }
            }
            break;
        }

    }

    public void setOnViewEventListener(OnViewEventListener l) {
        viewEventListener = l;
    }
}
