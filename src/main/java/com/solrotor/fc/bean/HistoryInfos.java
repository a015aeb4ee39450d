/*
 * A record count and the record list, kept apart, so count need not match rec.size().
 */
package com.solrotor.fc.bean;

import java.util.List;

public class HistoryInfos {
	private int count;
	private List<HistoryInfo> rec;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<HistoryInfo> getRec() {
		return rec;
	}

	public void setRec(List<HistoryInfo> rec) {
		this.rec = rec;
	}
}
