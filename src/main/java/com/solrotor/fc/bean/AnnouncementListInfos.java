/*
 * Holds a page of announcements with a separate count. Nothing keeps announSimpleInfoCount equal
 * to the list's size, and the list is stored and returned as given.
 */
package com.solrotor.fc.bean;

import java.util.List;

public class AnnouncementListInfos {
	private int announSimpleInfoCount;
	private List<AnnouncementInfo> announSimpleInfo;

	public int getAnnounSimpleInfoCount() {
		return announSimpleInfoCount;
	}

	public void setAnnounSimpleInfoCount(int announSimpleInfoCount) {
		this.announSimpleInfoCount = announSimpleInfoCount;
	}

	public List<AnnouncementInfo> getAnnounSimpleInfo() {
		return announSimpleInfo;
	}

	public void setAnnounSimpleInfo(List<AnnouncementInfo> announSimpleInfo) {
		this.announSimpleInfo = announSimpleInfo;
	}
}
