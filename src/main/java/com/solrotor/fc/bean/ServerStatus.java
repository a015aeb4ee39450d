/*
 * Three text fields of a server status reply: status, content and title. They are stored and
 * returned as given, with no parsing or checks.
 */
package com.solrotor.fc.bean;

public class ServerStatus {
	private String status;
	private String content;
	private String title;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
