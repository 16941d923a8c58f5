package com.telmevo.ui.model;

/**
 * 播放数据源，sop:// 开头的地址交给 sop 引擎
 */
public class SopDataSource {

	private String url;

	public SopDataSource(String url) {
		this.url = url;
	}

	public boolean isSopUrl() {
		return isSopUrl(url);
	}

	public static boolean isSopUrl(String url) {
		return url != null && url.toLowerCase().startsWith("sop://");
	}
}
