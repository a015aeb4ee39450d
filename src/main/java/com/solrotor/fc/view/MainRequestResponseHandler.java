/*
 * Reads the reply to the main screen's request. On a "true" status it stores the notice and the
 * user message in MainActivity and sends message 12. Otherwise it shows the server's errMsg, or a
 * generic network toast when errMsg is empty or the body is null.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MainRequestResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
	final MainRequestHelper helper;

	MainRequestResponseHandler(MainRequestHelper helper) {
		this.helper = helper;
	}

	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (responseString != null) {
			// A null status (body not JSON) falls to the else branch. Parsing fails there again,
			// so only a stack trace is printed.
			String status = helper.parseStatus(responseString.toString());
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(status) && "1".equals(status)) {
				try {
					// userRollMsg holds a JSON object encoded as a string, so it is parsed a
					// second time to reach its fields.
					String userRollMsg = new JSONObject(responseString).getString("userRollMsg");
					JSONObject userRollMsgObj = new JSONObject(userRollMsg);
					helper.mainActivity.platformNotice = userRollMsgObj
							.getString("announSimpleInfo");
					helper.mainActivity.userMessage = userRollMsgObj
							.getString("userMsg");
					// Both fields are set before message 12 is sent, so the code handling 12 can
					// read them.
					helper.mainActivity.handler.sendEmptyMessage(12);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					String responseBody = new JSONObject(responseString).getString("userRollMsg");
					JSONObject jsonObject = new JSONObject(responseBody);
					String errMsg = jsonObject.getString("errMsg");
					// An empty errMsg gets the generic network text instead of a blank toast.
					if (errMsg.isEmpty()) {
						Toast.makeText(helper.mainActivity
								.getApplicationContext(),
								"网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(helper.mainActivity
								.getApplicationContext(), errMsg + "",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(helper.mainActivity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
		}
	}

	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
	}

	public void onStart() {
		super.onStart();
	}

	public void onFinish() {
		super.onFinish();
	}
}
