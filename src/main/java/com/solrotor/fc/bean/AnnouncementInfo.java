/*
 * Mutable holder for one announcement entry: its id, title, time text and HTML body. Getters
 * return exactly what the setters stored, with null or 0 before any set. Nothing converts or
 * validates the values.
 */
package com.solrotor.fc.bean;

/**
 * One announcement of the list; an empty strHTML means the detail is fetched by iid.
 */
public class AnnouncementInfo {
	private int iid;
	private String strTitle;
	private String strTime;
	private String strHTML;

	public int getIid() {
		return iid;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrTime() {
		return strTime;
	}

	public void setStrTime(String strTime) {
		this.strTime = strTime;
	}

	public String getStrHTML() {
		return strHTML;
	}

	public void setStrHTML(String strHTML) {
		this.strHTML = strHTML;
	}
}
