/*
 * Picks the splash message code from the version reply and posts the activity's shared message so
 * the splash lasts about three seconds from the start of the request. A reply coded 1 carries
 * programVersion as a nested JSON string, and its fields are copied into the activity for the
 * dialog and the download.
 */
package com.solrotor.splash;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VersionResponseHandler extends TextHttpResponseHandler {
	final VersionChecker checker;

	VersionResponseHandler(VersionChecker vsersionChecker) {
		this.checker = vsersionChecker;
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Stored so onSuccess can subtract the elapsed time from the three-second target.
		checker.startTime = System.currentTimeMillis();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Message 3 shows the network error and continues to main.
		checker.activity.handler.sendEmptyMessage(3);
	}

	/**
	 * Sets msg.what: null body gives 2, a non-"1" result gives 1, and "1" compares versions (1 when
	 * the version data cannot be read).
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		String content = responseString;
		String checkResult = null;
		if (content != null) {
			checkResult = checker.parseCheckResult(content);
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(checkResult)) {
				if ("1".equals(checkResult)) {
					JSONObject jsonObject;
					try {
						
						System.out.println("====="+content);
						jsonObject = new JSONObject(content);
						String programVersion = jsonObject.getString("programVersion");
						System.out.println("1212121programVersion121212=="+programVersion);
						// programVersion holds JSON as text, so it is parsed a second time to read
						// its fields.
						jsonObject = new JSONObject(programVersion);
						checker.activity.downloadUrl = jsonObject.getString("downloadAddress");
						checker.activity.updateTime = jsonObject.getString("updatetime");
						checker.activity.updateInfo = jsonObject.getString("promptStr");
						checker.activity.newVersion = jsonObject.getString("version");
						// Equal versions skip the dialog; any difference, not only a newer one,
						// offers the update.
						if (checker.activity.newVersion.equals(SplashActivity.getVersionName(checker.activity))) {
							checker.activity.msg.what = 1;
						} else {
							checker.activity.msg.what = 0;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Fields read before the missing one stay set on the activity, but the
						// flow still goes to main.
						checker.activity.msg.what = 1;
					}
				} else {
					checker.activity.msg.what = 1;
				}
			} else {// 接收json解析错误
				checker.activity.msg.what = 1;
			}
		} else {
			checker.activity.msg.what = 2;
		}
		// keep the splash screen up for about three seconds in total
		long now = System.currentTimeMillis();
		// Example: a reply 1200 ms after the start gives 1800 ms; a reply after more than 3000 ms
		// gives a negative delay, which Handler treats as zero.
		long delay = 3000L - (now - checker.startTime);
		checker.activity.handler.sendMessageDelayed(checker.activity.msg, delay);
	}
}
