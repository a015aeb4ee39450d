/*
 * Sends the version query through an async HTTP client and reduces the reply to the code that
 * VersionResponseHandler branches on.
 */
package com.solrotor.splash;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {
	final SplashActivity activity;
	public com.loopj.android.http.AsyncHttpClient client;
	long startTime;

	public VersionChecker(SplashActivity activity) {
		this.activity = activity;
		client = new com.loopj.android.http.AsyncHttpClient();
	}

	/**
	 * True only when the status field holds the text false; a missing field is caught and gives
	 * false.
	 */
	private boolean isStatusFalse(JSONObject jsObject) {
		boolean flag = false;
		try {
			String status = jsObject.getString("status");
			flag = "false".equals(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * A reply whose status is false maps to 1, and any other JSON object maps to 0; text that is
	 * not JSON gives null. Example: {"status":"false"} gives 1.
	 */
	String parseCheckResult(String result) {
		JSONObject jsObject;
		try {
			jsObject = new JSONObject(result);
			return isStatusFalse(jsObject) ? "1" : "0";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void checkVersion(String path) {
		client.get(path, null, new VersionResponseHandler(this));
	}
}
