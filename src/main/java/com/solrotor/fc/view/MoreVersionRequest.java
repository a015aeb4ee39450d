/*
 * Sends MoreActivity's version-check GET request and supplies the status parsing that
 * MoreVersionResponseHandler uses.
 */
package com.solrotor.fc.view;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreVersionRequest {

	public com.loopj.android.http.AsyncHttpClient client;
	final MoreActivity moreActivity;

	public MoreVersionRequest(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
		client = new com.loopj.android.http.AsyncHttpClient();
	}

	private boolean isSuccess(JSONObject json) {
		boolean flag = false;
		try {
			// Here success means the status field equals "false". A missing key is caught and
			// counts as failure.
			if ("false".equals(json.getString("status"))) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Gives "1" when isSuccess holds, "0" otherwise and null if the reply is not JSON.
	 */
	final String parseStatus(String jsonStr) {
		String flag = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (isSuccess(json)) {
				flag = "1";
			} else {
				flag = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public void sendRequest(String ServletPath) {
		client.get(ServletPath, null,
				new MoreVersionResponseHandler(this));
	}
}
