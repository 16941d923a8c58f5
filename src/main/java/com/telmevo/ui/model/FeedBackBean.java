/*
 * Carries one feedback entry, an int bid, contact text and the feedback text, all set by the
 * constructor and changeable afterwards through setters.
 */
package com.telmevo.ui.model;

public class FeedBackBean implements IJsonBean {

	private int bid;
	
	private String contact;
	
	private String feedbacktxt;

	/**
	 * Stores the arguments as given, with no null or empty checks.
	 */
	public FeedBackBean(int bid, String contact, String feedbacktxt) {
		this.bid = bid;
		this.contact = contact;
		this.feedbacktxt = feedbacktxt;
	}
	
	public int getBid() {
		return bid;
	}

	public String getContact() {
		return contact;
	}

	public String getFeedbacktxt() {
		return feedbacktxt;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setFeedbacktxt(String feedbacktxt) {
		this.feedbacktxt = feedbacktxt;
	}
	
}
