/*
 * Handles the network-info reply. On status "1" it maps the getLFMO object onto MoreNetInfos with
 * fastjson, stores it on MoreActivity and sends message 1. A failed status or a null body sends
 * message 2 and shows a network toast.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import com.solrotor.fc.bean.MoreNetInfos;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MoreNetInfoResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

	final MoreNetInfoRequest helper;

	MoreNetInfoResponseHandler(MoreNetInfoRequest helper) {
		this.helper = helper;
	}

	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		String status;
		if (responseString != null) {
			status = helper.parseStatus(responseString.toString());
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(status) && "1".equals(status)) {
				System.out.println("=====" + responseString);
				try {
					// getLFMO is JSON text nested inside the reply, so its string is passed on for
					// a second parse.
					String GetLFMO = new JSONObject(responseString).getString("getLFMO");
					helper.moreActivity.netInfos=com.alibaba.fastjson.JSONObject.parseObject(GetLFMO, MoreNetInfos.class);
					// netInfos is assigned before message 1, which MoreHandler turns into
					// netInfoReady = true.
					helper.moreActivity.handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// MoreHandler's switch has no case for 2, so there the toast is the only visible
				// effect.
				helper.moreActivity.handler.sendEmptyMessage(2);
				Toast.makeText(helper.moreActivity.getApplicationContext(),
						"网络异常,请稍后再试!!", Toast.LENGTH_SHORT).show();
			}
		} else {
			helper.moreActivity.handler.sendEmptyMessage(2);
			Toast.makeText(helper.moreActivity.getApplicationContext(),
					"网络异常,请稍后再试!!", Toast.LENGTH_SHORT).show();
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
