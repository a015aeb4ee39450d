package com.solrotor.fc.view;

import com.loopj.android.http.RequestParams;

public class BarcodeQueryRequest {

	public com.loopj.android.http.a_2 client;
	final ScanResultActivity scanResultActivity;

	public BarcodeQueryRequest(ScanResultActivity scanResultActivity) {
		this.scanResultActivity = scanResultActivity;
		client = new com.loopj.android.http.a_2();
	}

	public void sendRequest(String ServletPath, RequestParams params) {
		client.b(ServletPath, params, new BarcodeQueryResponseHandler(
				this));
	}
}
