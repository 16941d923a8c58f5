/*
 * Pairs a name with a d instance; both are set once in the constructor and have no setters.
 */
package com.telmevo.ui.model;

import com.telmevo.ui.b.d;

public class SettingParam {

	private String paramName;
	private d event;
	
	public SettingParam(String paramName, d event) {
		this.paramName = paramName;
		this.event = event;
	}
	public d getEvent() {
		return event;
	}
	public String getParamName() {
		return paramName;
	}
	
}
