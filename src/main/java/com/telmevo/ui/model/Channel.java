/*
 * Holds one channel's parsed fields plus its place in the lists built after loading: the channel
 * type it belongs to, its position in that type and in the overall list, and that overall list
 * itself. Those links are filled in from outside through the setters, and getNext and getPrevious
 * depend on them to step through the channel's type with wrap-around.
 */
package com.telmevo.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 单个频道的数据
 * 
 */
public class Channel implements IJsonBean {

	private int channelId;
	private int channelNum;
	private String channelName;
	private String logoUrl;
	
	/**
	 * Starts as an empty list so sources can be appended through getSources() directly;
	 * setChannelSrc replaces the list object.
	 */
	private List<ChannelSource> channelSrc = new ArrayList<ChannelSource>();
	//频道属于哪一个频道类型
	private ChannelType type;
	//频道在频道类型中的位置
	private int indexInType;
	//频道总的列表中的位置
	private int index;
	/**
	 * The overall channel list this channel sits in, shared by every channel in it; getPosition is
	 * this channel's index there.
	 */
	private List<Channel> infos;
	
	public int getId() {
		return channelId;
	}

	public String getName() {
		return channelName;
	}

	public int getChannelNum() {
		return channelNum;
	}
	
	/**
	 * Zero-pads to three digits, so 7 gives "007". Numbers above 999 print in full.
	 */
	public String getNumber() {
		return String.format("%03d", channelNum);
	}
	
	public List<ChannelSource> getSources() {
		return channelSrc;
	}
	
	/**
	 * Index in the overall list, not in the type; getIndexInType gives the position within the
	 * type.
	 */
	public int getPosition() {
		return index;
	}

	public int getIndexInType() {
		return indexInType;
	}

	public List<Channel> getChannelList() {
		return infos;
	}

	/** 作为 last_channel_num 保存的值：频道号 */
	public int getKey() {
		return channelNum;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
	
	/**
	 * Wraps past the last channel of its type back to the first. For example, indexInType 4 in a
	 * type of 5 channels returns index 0. Needs type set and indexInType matching this channel's
	 * position in that list; an empty list throws.
	 */
	public Channel getNext() {
		int index = getIndexInType() + 1;
		if(index >= type.getChannelInfos().size())
			index = 0;
		return type.getChannelInfos().get(index);
	}
	/**
	 * Wraps before the first channel to the last. For example, indexInType 0 in a type of 5
	 * channels returns index 4.
	 */
	public Channel getPrevious() {
		int index = getIndexInType() - 1;
		// With a single channel in the type, both getNext and getPrevious land on index 0, the
		// channel itself.
		if(index < 0)
			index = type.getChannelInfos().size() - 1;
		return type.getChannelInfos().get(index);
	}

	public ChannelType getType() {
		return type;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public void setChannelSrc(List<ChannelSource> channelSrc) {
		this.channelSrc = channelSrc;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setIndexInType(int indexInType) {
		this.indexInType = indexInType;
	}

	public void setInfos(List<Channel> infos) {
		this.infos = infos;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setType(ChannelType type) {
		this.type = type;
	}
	
	@Override
	public String toString() {
		// An unset type or infos prints as "null".
		return "Channel [channelId=" + channelId + ", channelNum="
				+ channelNum + ", channelName=" + channelName
				+ ", channelSrc=" + channelSrc + ", type=" + (type == null ? null : type.getTypeName()) + ", indexInType=" + 
				indexInType + ", index=" + index + ", infos=" + (infos == null ? null : infos.size()) + "]";
	}


	
}
