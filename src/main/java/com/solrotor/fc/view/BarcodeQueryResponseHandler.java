/*
 * Takes ScanResultActivity through one barcode request. The progress dialog opens on start and
 * closes on finish or failure, and a successful body is stored and passed on by a message.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import org.apache.http.Header;

class BarcodeQueryResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
	final BarcodeQueryRequest helper;

	BarcodeQueryResponseHandler(BarcodeQueryRequest helper) {
		this.helper = helper;
	}

	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// The raw body is stored in resultXml before the message goes out, because
		// ScanResultHandler calls parseResult for any message it receives.
		helper.scanResultActivity.resultXml = responseString;
		helper.scanResultActivity.handler.sendEmptyMessage(0);
	}

	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		helper.scanResultActivity.progressDialog.dismiss();
		Toast.makeText(helper.scanResultActivity.getApplicationContext(),
				"网络异常，请稍后再试！！", Toast.LENGTH_SHORT).show();
	}

	public void onStart() {
		super.onStart();
		helper.scanResultActivity.progressDialog.show();
	}

	public void onFinish() {
		super.onFinish();
		helper.scanResultActivity.progressDialog.dismiss();
	}
}
