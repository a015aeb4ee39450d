/*
 * Handles the version-check reply. When parseStatus gives "1", it copies the download address,
 * update time, prompt and version from the nested programVersion object into MoreActivity. It then
 * either tells the user the app is current or sends message 0 to start the update flow.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MoreVersionResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
	final MoreVersionRequest helper;

	MoreVersionResponseHandler(MoreVersionRequest helper) {
		this.helper = helper;
	}

	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		String status;
		if (responseString != null) {
			status = helper.parseStatus(responseString.toString());
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(status) && "1".equals(status)) {
				System.out.println("=====" + responseString);
				try {
					// programVersion is JSON text nested in the reply, so it is parsed again
					// below.
					String versionConvert=new JSONObject(responseString).getString("programVersion");
					System.out.println("1212121programVersion121212==" + versionConvert);
				JSONObject version = new JSONObject(versionConvert);
					helper.moreActivity.downloadAddress = version.getString("downloadAddress");
					helper.moreActivity.updatetime = version.getString("updatetime");
					helper.moreActivity.promptStr = version.getString("promptStr");
					helper.moreActivity.version = version.getString("version");

					// Only an exact string match with currentVersion() counts as current. Any
					// other value, older or newer, leads to message 0.
					if (helper.moreActivity.version.equals(helper.moreActivity.currentVersion())) {
						Toast.makeText(helper.moreActivity.getApplicationContext(),
								"已是最新版本!!", Toast.LENGTH_SHORT).show();
					} else {
						// All four fields are set before this message, which MoreHandler's case 0
						// answers by calling showUpdateDialog.
						helper.moreActivity.handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A non-"1" status, including null from an unparseable body, is reported as
				// already up to date.
				Toast.makeText(helper.moreActivity.getApplicationContext(),
						"已是最新版本!!", Toast.LENGTH_SHORT).show();
			}
		} else {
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
