/*
 * A named group of setting items for the settings menu; the item list is kept as passed, not
 * copied.
 */
package com.telmevo.ui.model;

import java.util.List;

/**
 * 设置菜单中的一组设置项
 */
public class SettingGroup {

	private String name;
	private List<SettingItem> items;

	public SettingGroup(String name, List<SettingItem> items) {
		this.name = name;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public List<SettingItem> getItems() {
		return items;
	}
}
