/*
 * Immutable pair of a source's display name and stream URL, one entry of a channel's source list.
 */
package com.telmevo.ui.model;

/**
 * @description 频道的一个直播源
 * 
 */
public class ChannelSource implements IJsonBean {

	private String name;
	private String url;

	public ChannelSource(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
