/*
 * Holds one QR record, its id, description, image URL and time added, each with a plain getter and
 * setter.
 */
package com.telmevo.ui.model;

public class QRInfo implements IJsonBean {

	private int id;
	private String qrdesc;
	private String imgurl;
	/**
	 * Kept as text; nothing here parses or checks its format.
	 */
	private String addtime;

	public String getAddtime() {
		return addtime;
	}

	public int getId() {
		return id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getQrdesc() {
		return qrdesc;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setQrdesc(String qrdesc) {
		this.qrdesc = qrdesc;
	}

}
