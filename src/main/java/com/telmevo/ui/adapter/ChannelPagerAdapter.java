/*
 * Pages a channel list for a ViewPager, twelve channels per page in a grid. Pages are built lazily
 * in instantiateItem and cached by page number, so SelectChannelView can fetch an already-built
 * page through getPageView. Replacing the list detaches and drops all cached pages; after
 * notifyDataSetChanged, getItemPosition reports the old views as gone and the pager rebuilds them
 * from the new list. currentChannel decides which cell is selected when a page is built or the
 * current channel changes.
 */
package com.telmevo.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telmevo.ui.listener.OnViewEventListener;
import com.telmevo.ui.model.Channel;
import com.telmevo.ui.view.SelectChannelView;
import com.iflyor.binfuntv.R;

import java.util.List;

/**
 * 选台翻页适配器：每页一个 4 列的 GridView，放 12 个频道
 */
public class ChannelPagerAdapter extends PagerAdapter {
	/**
	 * The page size also drives the position arithmetic: a channel at position 13 is on page 13 /
	 * 12 = 1, in cell 13 % 12 = 1.
	 */
	public static final int PAGE_SIZE = 12;

	private final SelectChannelView selectView;
	private final View.OnClickListener clickListener;
	private final OnViewEventListener eventListener;

	private List<Channel> channels;
	private Channel currentChannel;
	// 已建好的页，按页号保存；页的 tag 是它的 GridView
	private final SparseArray<View> pages = new SparseArray<View>();

	public ChannelPagerAdapter(SelectChannelView selectView, View.OnClickListener clickListener,
			OnViewEventListener eventListener) {
		this.selectView = selectView;
		this.clickListener = clickListener;
		this.eventListener = eventListener;
	}

	/** 设置频道列表；换了列表时丢掉已建的页，notifyDataSetChanged 后重建 */
	public void setChannelList(List<Channel> list, ViewPager pager) {
		// Only a different list instance resets the cache. Passing the same list again, even after
		// its contents changed, keeps the pages already built.
		if (list == channels) {
			return;
		}
		channels = list;
		// Each cached page is detached from its parent, so freshly built pages can be attached
		// later.
		for (int i = 0; i < pages.size(); i++) {
			View page = pages.valueAt(i);
			if (page.getParent() instanceof ViewGroup) {
				((ViewGroup) page.getParent()).removeView(page);
			}
		}
		pages.clear();
	}

	/** 设置当前频道：它所在页的格子选中它 */
	public void setCurrentChannel(Channel channel) {
		// Stored even when the page isn't built yet, so buildPage selects the cell later. Null
		// clears it without changing any grid.
		currentChannel = channel;
		if (channel == null) {
			return;
		}
		// Only a page already in the cache is updated here; other pages pick up the selection when
		// they are built.
		View page = pages.get(channel.getPosition() / PAGE_SIZE);
		if (page != null) {
			selectCurrent((GridView) page.getTag(), channel.getPosition() / PAGE_SIZE);
		}
	}

	/** 已建好的页，未建时为 null */
	public View getPageView(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		if (channels == null) {
			return 0;
		}
		// Ceiling division: 25 channels give (25 + 11) / 12 = 3 pages, the last one holding a
		// single channel. An empty list gives 0.
		return (channels.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so the two are compared
		// directly.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Reuses the cached page when present, so a page's grid and selection survive the pager
		// destroying and re-instantiating it.
		View page = pages.get(position);
		if (page == null) {
			page = buildPage((ViewGroup) container, position);
			pages.put(position, page);
		}
		// SelectChannelView 可能先于 ViewPager 建好这一页，已加入的不再重复加入
		if (page.getParent() == null) {
			((ViewGroup) container).addView(page);
		}
		return page;
	}

	/**
	 * Only detaches the view; the page stays in the cache for reuse.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 列表更换后旧页不在缓存里，返回 POSITION_NONE 让 ViewPager 销毁
		int index = pages.indexOfValue((View) object);
		// A view still in the cache reports its own page number as its position.
		return index >= 0 ? pages.keyAt(index) : POSITION_NONE;
	}

	/**
	 * Inflated with attachToRoot false because instantiateItem attaches it. Example: page 2 of 25
	 * channels covers start 24 to end min(36, 25) = 25, a one-channel grid over a subList view of
	 * the list.
	 */
	private View buildPage(ViewGroup container, int position) {
		View page = LayoutInflater.from(container.getContext()).inflate(R.layout.page_channel,
				container, false);
		GridView grid = (GridView) page.findViewById(R.id.page_channel_grid);
		int start = position * PAGE_SIZE;
		int end = Math.min(start + PAGE_SIZE, channels.size());
		grid.setAdapter(new ChannelGridAdapter(channels.subList(start, end), clickListener));
		grid.setOnItemClickListener(selectView);
		// The grid is kept as the page's tag, so setCurrentChannel can reach it from the cached
		// page.
		page.setTag(grid);
		selectCurrent(grid, position);
		return page;
	}

	// 当前频道在这一页时选中它的格子
	private void selectCurrent(GridView grid, int position) {
		// Example: a current channel at position 30 is on page 2 and selects cell 6.
		if (currentChannel != null && currentChannel.getPosition() / PAGE_SIZE == position) {
			grid.setSelection(currentChannel.getPosition() % PAGE_SIZE);
		}
	}

	/** 一页中的频道格子 */
	private static class ChannelGridAdapter extends BaseAdapter {
		/**
		 * One page's slice of channels. Each cell carries its Channel under key_item_data for the
		 * click listener.
		 */
		private final List<Channel> items;
		private final View.OnClickListener clickListener;

		ChannelGridAdapter(List<Channel> items, View.OnClickListener clickListener) {
			this.items = items;
			this.clickListener = clickListener;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel,
						parent, false);
				// The click listener is attached only when a cell is inflated; recycled cells keep
				// it.
				view.setOnClickListener(clickListener);
			}
			Channel channel = items.get(position);
			((TextView) view.findViewById(R.id.item_channel_num)).setText(channel.getNumber());
			((TextView) view.findViewById(R.id.item_channel_name)).setText(channel.getName());
			// The tag is updated on every bind, since a recycled cell may show a different
			// channel.
			view.setTag(R.id.key_item_data, channel);
			return view;
		}
	}
}
