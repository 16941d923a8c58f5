/*
 * Groups three lists, ads, notices and QR entries, into one object with a getter and setter for
 * each.
 */
package com.telmevo.ui.model;

import java.util.List;

public class InfoBean implements IJsonBean {

	/**
	 * All three lists stay null until their setters run, so check before iterating.
	 */
	private List<AdBean> adList;
	private List<Notice> noticeList;
	private List<QRInfo> qrList;

	public List<AdBean> getAdList() {
		return adList;
	}

	public List<Notice> getNoticeList() {
		return noticeList;
	}

	public List<QRInfo> getQrList() {
		return qrList;
	}

	public void setAdList(List<AdBean> adList) {
		this.adList = adList;
	}

	public void setNoticeList(List<Notice> noticeList) {
		this.noticeList = noticeList;
	}

	public void setQrList(List<QRInfo> qrList) {
		this.qrList = qrList;
	}

}
