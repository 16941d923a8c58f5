/*
 * Holds one advertisement record as plain mutable fields with a getter and setter for each;
 * nothing validates or derives values, and the CATE_ constants give the category numbers that
 * cateid may carry.
 */
package com.telmevo.ui.model;

public class AdBean implements IJsonBean {

	/**
	 * 广播
	 */
	public static final int CATE_ROLL  = 1;
	/**
	 * banner广告
	 */
	public static final int CATE_BANNER = 2;
	/**
	 * 退出广告
	 */
	public static final int CATE_EXIT = 3;
	/**
	 * 欢迎界面
	 */
	public static final int CATE_WEL = 4;

	private int id;
	/**
	 * Category number, meant to match a CATE_ constant; setCateid accepts any int, so unknown
	 * values pass through unchanged.
	 */
	private int cateid;
	private String addesc;
	private String imgurl;
	private String linkurl;
	private String addtime;

	public String getAddesc() {
		return addesc;
	}

	public String getAddtime() {
		return addtime;
	}

	public int getCateid() {
		return cateid;
	}

	public int getId() {
		return id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setAddesc(String addesc) {
		this.addesc = addesc;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setCateid(int cateid) {
		this.cateid = cateid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	@Override
	public String toString() {
		// Lists all six fields; a null string field prints as null.
		return "AdBean [id=" + id + ", cateid=" + cateid + ", addesc="
				+ addesc + ", imgurl=" + imgurl + ", linkurl=" + linkurl
				+ ", addtime=" + addtime + "]";
	}

}
