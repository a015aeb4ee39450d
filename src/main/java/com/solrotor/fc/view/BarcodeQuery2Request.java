/*
 * Posts a barcode query for ScanResultActivity2. It also turns the JSON reply into a status flag
 * and shows the server's errMsg as a toast when the status is not "true".
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeQuery2Request {

	public com.loopj.android.http.AsyncHttpClient client;
	final ScanResultActivity2 activity;

	public BarcodeQuery2Request(ScanResultActivity2 activity) {
		this.activity = activity;
		client = new com.loopj.android.http.AsyncHttpClient();
	}

	/**
	 * Missing status or errMsg keys are caught and count as failure, so this never throws.
	 */
	private boolean isSuccess(JSONObject json) {
		boolean flag = false;
		String errMsg;
		try {
			if ("true".equals(json.getString("status"))) {
				flag = true;
			} else {
				errMsg = json.getString("errMsg");
				Toast.makeText(activity.getApplicationContext(), errMsg + "",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Returns "1" for status "true", "0" for any other status and null when the text is not valid
	 * JSON. For example, {"status":"false","errMsg":"x"} yields "0" and shows x.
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

	/**
	 * ResultBillHandler receives this object and handles the reply.
	 */
	public void sendRequest(String ServletPath, RequestParams params) {
		client.post(ServletPath, params,
				new ResultBillHandler(this));
	}
}
