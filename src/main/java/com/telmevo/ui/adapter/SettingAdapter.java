/*
 * Produces the rows for one settings group. setData replaces the items and the checked index, and
 * getView binds each row through a SettingViewHolder kept under key_item_viewhold, so child
 * lookups happen only once per inflated row. Callers ask for counts and views directly; this is
 * not an Android adapter subclass.
 */
package com.telmevo.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.ui.model.SettingItem;
import com.iflyor.binfuntv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置组的选项行：每项一行，已保存的那项打勾
 */
public class SettingAdapter {
	/**
	 * Starts empty, so getCount is 0 before setData.
	 */
	private List<SettingItem> items = new ArrayList<SettingItem>();
	// 打勾的项，-1 表示没有
	private int checkedIndex = -1;

	/**
	 * The list is stored as given, not copied.
	 */
	public void setData(List<SettingItem> items, int checkedIndex) {
		this.items = items;
		this.checkedIndex = checkedIndex;
	}

	public int getCount() {
		return items.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
			view.setTag(R.id.key_item_viewhold, new SettingViewHolder(
					(TextView) view.findViewById(R.id.item_setting_title),
					(TextView) view.findViewById(R.id.item_setting_content),
					(ImageView) view.findViewById(R.id.item_setting_check)));
		}
		SettingViewHolder holder = (SettingViewHolder) view.getTag(R.id.key_item_viewhold);
		holder.getTitleView().setText(items.get(position).getName());
		// The content text is cleared on every bind, so a recycled row never shows stale text.
		holder.getContentView().setText("");
		// INVISIBLE, not GONE, keeps the check's space, so rows have the same layout whether
		// checked or not. A checkedIndex of -1 or one outside the list hides the check on every
		// row.
		holder.getCheckView().setVisibility(position == checkedIndex ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
