package com.telmevo.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 频道类型的数据
 * 
 */
public class ChannelType implements IJsonBean {

	int typeId;
	String typeName;
	/**
	 * The order of this list is what indexInType refers to and what Channel.getNext/getPrevious
	 * walk and wrap around.
	 */
	List<Channel> channelInfos = new ArrayList<Channel>();
	private int index;
	
	public List<Channel> getChannelInfos() {
		return channelInfos;
	}
	public int getIndex() {
		return index;
	}
	public int getTypeId() {
		return typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	/**
	 * Replacing the list changes which channels getNext/getPrevious return for channels of this type.
	 */
	public void setChannelInfos(List<Channel> channelInfos) {
		this.channelInfos = channelInfos;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	@Override
	public String toString() {
		return "ChannelType [typeId=" + typeId + ", typeName=" + typeName
				+ ", channelInfos=" + channelInfos.size() + ", index=" + index
				+ "]";
	}
	
}
