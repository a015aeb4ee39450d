/*
 * Holds the More screen's link list. Each NetInfo pairs a title with an address string, stored as
 * given with no check that it parses.
 */
package com.solrotor.fc.bean;

import java.util.List;

/**
 * The links the More screen lists: each has a title and the address WebActivity opens.
 */
public class MoreNetInfos {
	private List<NetInfo> rec;

	public List<NetInfo> getRec() {
		return rec;
	}

	public void setRec(List<NetInfo> rec) {
		this.rec = rec;
	}

	/**
	 * Static, so it can be created without a MoreNetInfos instance.
	 */
	public static class NetInfo {
		private String strTitle;
		private String strUrl;

		public String getStrTitle() {
			return strTitle;
		}

		public void setStrTitle(String strTitle) {
			this.strTitle = strTitle;
		}

		public String getStrUrl() {
			return strUrl;
		}

		public void setStrUrl(String strUrl) {
			this.strUrl = strUrl;
		}
	}
}
