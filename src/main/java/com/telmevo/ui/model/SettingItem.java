/*
 * Pairs a setting's label with the view event type sent when it is chosen; both are fixed at
 * construction.
 */
package com.telmevo.ui.model;

import com.telmevo.ui.config.ViewEventType;

/**
 * 设置菜单中的一项，选中时发出 eventType 事件
 */
public class SettingItem {

	private String name;
	private ViewEventType eventType;

	public SettingItem(String name, ViewEventType eventType) {
		this.name = name;
		this.eventType = eventType;
	}

	public String getName() {
		return name;
	}

	public ViewEventType getEventType() {
		return eventType;
	}
}
