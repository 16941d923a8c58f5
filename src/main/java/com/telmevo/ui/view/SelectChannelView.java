/*
 * Shows a paged grid of channels and lets a remote-control user pick one. setChannel loads the
 * channel list into a ChannelPagerAdapter on the ViewPager and shows the page indicator only when
 * there are two or more pages. onShowByKey then reports the show event and moves focus to the page
 * and grid cell that hold the current channel. Keys go to the ViewPager, and a grid item click
 * reports the chosen channel to the listener and hides the view. Focusing on show does nothing
 * until setChannel has stored a non-null channel.
 */
package com.telmevo.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.telmevo.ui.adapter.ChannelPagerAdapter;
import com.telmevo.ui.config.ViewEventType;
import com.telmevo.ui.listener.OnViewEventListener;
import com.telmevo.ui.model.Channel;
import com.telmevo.ui.view.page.IconPageIndicator;
import com.iflyor.binfuntv.R;

public class SelectChannelView extends BaseKeyView implements View.OnTouchListener, AdapterView.OnItemClickListener {
    private ViewPager viewPager;
    IconPageIndicator pageIndicator;

    ChannelPagerAdapter pageAdapter;

    /**
     * Passed to every adapter this view creates, both here and in setChannel, so item clicks reach
     * the same handler.
     */
    private View.OnClickListener clickListener = new ChannelClickListener(this);

    private Channel channelInfo;

    /**
     * Receives show and channel-change events; it may be null, and each use checks for that.
     */
    OnViewEventListener viewEventListener;

    public SelectChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_selectchannel, this);
        viewPager = (ViewPager) findViewById(R.id.selectchannel_new_viewpager);
        pageIndicator = (IconPageIndicator) findViewById(R.id.selectchannel_new_iconpage);
        viewPager.setOnKeyListener(new ChannelPagerKeyListener(this));
        viewPager.setOnTouchListener(new ChannelPagerTouchListener(this));
        viewPager.setOnPageChangeListener(new ChannelPageChangeListener(this));

        // adapterListener is declared below, but field initializers run before the constructor
        // body, so it is already non-null here.
        pageAdapter = new ChannelPagerAdapter(this, clickListener, adapterListener);
        viewPager.setAdapter(pageAdapter);
    }

    private OnViewEventListener adapterListener = new ChannelEventListener(this);

    /**
     * 使用频道列表中的当前频道区焦点
     *
     * @param keyCode
     * @param event
     */
    @Override
    protected void onShowByKey(int keyCode, KeyEvent event) {
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(this, ViewEventType.TYPE_SHOW_SELECTVIEW, null);
        }
        if (channelInfo != null) {
            // The flat list position splits into page and cell: position 2 * PAGE_SIZE + 3 lands
            // on page 2, cell 3.
            int pageIndex = channelInfo.getPosition() / ChannelPagerAdapter.PAGE_SIZE;
            int itemIndex = channelInfo.getPosition() % ChannelPagerAdapter.PAGE_SIZE;

            // false jumps straight to the page without a smooth scroll, so the page is current
            // before its view is looked up.
            viewPager.setCurrentItem(pageIndex, false);

            View convertView = pageAdapter.getPageView(pageIndex);

            // The adapter may not have built this page yet; instantiateItem builds it so a grid
            // exists to select in.
            if (convertView == null) {
                convertView = (View) pageAdapter.instantiateItem((View) viewPager, pageIndex);
            }

            if (convertView == null) {
                Log.d("SelectChannelView", "convertView == null");
            } else {
                // The page view's tag is expected to hold its GridView.
                GridView gridview = (GridView) convertView.getTag();

                if (gridview == null) {
                    Log.d("SelectChannelView", "gridview == null");
                } else {
                    ListAdapter adapter = gridview.getAdapter();
                    if (adapter == null) {
                        Log.d("SelectChannelView", "adapter == null");
                    } else {
                        if (channelInfo != null) {
                            // The last page can hold fewer cells than PAGE_SIZE; an index past its
                            // count falls back to the first cell.
                            if (itemIndex < adapter.getCount()) {
                                gridview.setSelection(itemIndex);
                            } else {
                                gridview.setSelection(0);
                            }
                        }
                    }
                }
            }
            // Focus is requested even when a lookup above failed, so the pager still takes key
            // input.
            viewPager.requestFocus();
        }

    }

    /***
     * 设置频道数据
     *
     * @param channelInfo
     */
    public void setChannel(Channel channelInfo, boolean isFirst) {
        // A null channel is logged and ignored, keeping the previous channel and adapter.
        if (channelInfo == null) {
            Log.e("setChannel", "channelInfo == null");
            return;
        }
        System.out.println("------2 setChannel");
        this.channelInfo = channelInfo;
        // A first load replaces the adapter, dropping pages built for any earlier list.
        if (isFirst) {
            pageAdapter = new ChannelPagerAdapter(this, clickListener, adapterListener);
            viewPager.setAdapter(pageAdapter);

        }
        pageAdapter.setChannelList(channelInfo.getChannelList(), viewPager);

        pageAdapter.setCurrentChannel(channelInfo);
        pageAdapter.notifyDataSetChanged();

        // Fewer than two pages (zero or one) leaves nothing to page between, so the indicator is
        // hidden.
        if (pageAdapter.getCount() < 2) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
        }
    }

    @Override
    protected boolean isTriggerKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    @Override
    protected boolean handleKey(int keyCode, KeyEvent event) {
        // A NullPointerException from the pager is logged and the key is reported as unhandled.
        try {
            return viewPager.onKeyDown(keyCode, event);
        } catch (NullPointerException e) {
            Log.e("SelectChannelView", "NullPointerException");
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Channel ch = (Channel) view.getTag(R.id.key_item_data);
        // The event is sent only when both a listener and the row's channel tag exist.
        if (viewEventListener != null && ch != null) {
            viewEventListener.onViewEvent(this, ViewEventType.TYPE_CHANNEL_CHANGED, ch);
        }
        // The view hides on every click, even when no event could be sent.
        this.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch passed to this listener.
        return true;
    }

    public void setOnViewEventListener(OnViewEventListener l) {
        viewEventListener = l;
    }

}
