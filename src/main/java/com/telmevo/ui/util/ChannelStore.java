/*
 * Loads channel types from two JSON asset files and keeps one combined channel list in static
 * state. loadAllChannels and loadIptvChannels each replace their own half and then rebuild the
 * whole list, with the first file's types ahead of the second's; until the other load runs, its
 * half is empty. Rebuilding also opens the "config" preferences, so getCurrentChannel consults the
 * saved last_channel_num only after some load has run.
 */
package com.telmevo.ui.util;

import android.content.Context;
import android.util.Log;

import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.model.Channel;
import com.telmevo.ui.model.ChannelSource;
import com.telmevo.ui.model.ChannelType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道数据：assets 中的全部频道（channels.json）及 iptv 频道（iptv.json），合成一个总列表
 */
public class ChannelStore {
	private static List<ChannelType> allTypes = new ArrayList<ChannelType>();
	private static List<ChannelType> iptvTypes = new ArrayList<ChannelType>();
	private static List<Channel> channels = new ArrayList<Channel>();
	private static PreferenceStore config;

	public static void loadAllChannels(Context context) {
		allTypes = readTypes(context, "channels.json");
		buildList(context);
	}

	public static void loadIptvChannels(Context context) {
		iptvTypes = readTypes(context, "iptv.json");
		buildList(context);
	}

	// 第一个频道，没有频道时为 null
	public static Channel getDefaultChannel() {
		return channels.isEmpty() ? null : channels.get(0);
	}

	// 上次观看的频道（last_channel_num），不存在时为默认频道
	public static Channel getCurrentChannel() {
		if (config != null) {
			// An unsaved key reads as 0, and with no channel numbered 0 this falls through to the
			// default channel. If two channels share a number, the first in list order wins.
			int key = config.getInt("last_channel_num");
			for (Channel channel : channels) {
				if (channel.getKey() == key) {
					return channel;
				}
			}
		}
		return getDefaultChannel();
	}

	// 设置每个频道的类型、类型中的位置、总列表中的位置及总列表
	private static void buildList(Context context) {
		config = new PreferenceStore(context, "config");
		List<Channel> list = new ArrayList<Channel>();
		// Copies allTypes before appending so the stored list does not grow on every rebuild.
		List<ChannelType> types = new ArrayList<ChannelType>(allTypes);
		types.addAll(iptvTypes);
		for (int t = 0; t < types.size(); t++) {
			ChannelType type = types.get(t);
			// Type and channel objects are reused, so each rebuild overwrites the indexes set by
			// the last one. Example: types of 3 and 2 channels plus one iptv type of 4 give
			// overall indexes 0-4 and 5-8, and the iptv type gets index 2.
			type.setIndex(t);
			List<Channel> infos = type.getChannelInfos();
			for (int i = 0; i < infos.size(); i++) {
				Channel channel = infos.get(i);
				channel.setType(type);
				channel.setIndexInType(i);
				channel.setIndex(list.size());
				// Every channel gets the same list object, which fills as the loop runs and is
				// only then published to channels.
				channel.setInfos(list);
				list.add(channel);
			}
		}
		channels = list;
	}

	private static List<ChannelType> readTypes(Context context, String file) {
		List<ChannelType> types = new ArrayList<ChannelType>();
		try {
			InputStream in = context.getAssets().open(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray typeArray = new JSONArray(out.toString("UTF-8"));
			for (int t = 0; t < typeArray.length(); t++) {
				JSONObject typeJson = typeArray.getJSONObject(t);
				ChannelType type = new ChannelType();
				type.setTypeId(typeJson.getInt("typeId"));
				type.setTypeName(typeJson.getString("typeName"));
				JSONArray channelArray = typeJson.getJSONArray("channelInfos");
				for (int i = 0; i < channelArray.length(); i++) {
					JSONObject channelJson = channelArray.getJSONObject(i);
					Channel channel = new Channel();
					channel.setChannelId(channelJson.getInt("channelId"));
					channel.setChannelNum(channelJson.getInt("channelNum"));
					channel.setChannelName(channelJson.getString("channelName"));
					JSONArray srcArray = channelJson.getJSONArray("channelSrc");
					for (int s = 0; s < srcArray.length(); s++) {
						JSONObject src = srcArray.getJSONObject(s);
						channel.getSources().add(new ChannelSource(src.getString("name"), src.getString("url")));
					}
					type.getChannelInfos().add(channel);
				}
				// Added only after all its channels parse, so an error partway leaves this type
				// out while types finished earlier stay in the result.
				types.add(type);
			}
		} catch (Exception e) {
			// 读取失败时该列表为空
			if (AppConfig.debug) {
				Log.e("ChannelStore", "load " + file + " failed", e);
			}
		}
		return types;
	}
}
