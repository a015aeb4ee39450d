/*
 * Posts a barcode query for ScanResultActivity. BarcodeQueryResponseHandler handles the reply and
 * reaches the activity through scanResultActivity.
 */
package com.solrotor.fc.view;

import com.loopj.android.http.RequestParams;

public class BarcodeQueryRequest {

	public com.loopj.android.http.AsyncHttpClient client;
	final ScanResultActivity scanResultActivity;

	public BarcodeQueryRequest(ScanResultActivity scanResultActivity) {
		this.scanResultActivity = scanResultActivity;
		client = new com.loopj.android.http.AsyncHttpClient();
	}

	/**
	 * Each call builds a fresh response handler bound to this object.
	 */
	public void sendRequest(String ServletPath, RequestParams params) {
		client.post(ServletPath, params, new BarcodeQueryResponseHandler(
				this));
	}
}
