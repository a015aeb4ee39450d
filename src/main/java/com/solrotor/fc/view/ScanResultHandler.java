/*
 * Calls ScanResultActivity.parseResult on this handler's thread for every message, whatever its
 * code.
 */
package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

class ScanResultHandler extends Handler {
	final ScanResultActivity scanResultActivity;

	ScanResultHandler(ScanResultActivity scanResultActivity) {
		this.scanResultActivity = scanResultActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		scanResultActivity.parseResult();
	}
}
