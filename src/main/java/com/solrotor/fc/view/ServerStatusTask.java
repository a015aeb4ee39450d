/*
 * Fetches the server status off the main thread with ServerFetcher. The result then returns to the
 * main thread, where the serverStatus object is parsed into MainActivity.serverStatus and message
 * 13 is sent. The task must be executed with String arguments, the first being the address.
 */
package com.solrotor.fc.view;

import android.os.AsyncTask;
import android.widget.Toast;

import com.solrotor.fc.net.ServerFetcher;

import org.json.JSONException;
import org.json.JSONObject;

class ServerStatusTask extends AsyncTask {
	final MainActivity mainActivity;

	ServerStatusTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	protected String requestServerStatus(String[] arguments) {
		ServerFetcher serverFetcher = new ServerFetcher();
		return serverFetcher.fetch(arguments[0]);
	}

	protected void handleResult(String resultStr) {
		if (resultStr != null) {
			// An empty string is skipped silently. Only null or unparseable text shows the network
			// toast.
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(resultStr)) {
				try {
					// serverStatus holds a JSON object as a string, so it is parsed a second time.
					String serverStatusStr = new JSONObject(resultStr).getString("serverStatus");
					JSONObject serverStatusObj = new JSONObject(serverStatusStr);
					mainActivity.serverStatus.setStatus(serverStatusObj
							.getString("Status"));
					mainActivity.serverStatus.setContent(serverStatusObj
							.getString("Content"));
					mainActivity.serverStatus.setTitle(serverStatusObj
							.getString("Title"));
					// Status, content and title are all set before message 13 goes out.
					mainActivity.handler.sendEmptyMessage(13);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mainActivity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(mainActivity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
		}
	}

	protected Object doInBackground(Object[] arguments) {
		// The cast works only when execute received String arguments, for instance
		// execute(address).
		return requestServerStatus((String[]) arguments);
	}

	protected void onPostExecute(Object resultObject) {
		handleResult((String) resultObject);
	}

	protected void onPreExecute() {
		return;
	}
}
