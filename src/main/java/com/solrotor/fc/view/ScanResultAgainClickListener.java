/*
 * Lets the user scan again from ScanResultActivity. The tap starts CaptureActivity and finishes
 * the result screen, so Back from the scanner does not return to the old result.
 */
package com.solrotor.fc.view;

import android.content.Intent;
import android.view.View;

import com.solrotor.fc.scan.camera.CaptureActivity;

class ScanResultAgainClickListener implements
		android.view.View.OnClickListener {
	final ScanResultActivity scanResultActivity;

	ScanResultAgainClickListener(ScanResultActivity scanResultActivity) {
		this.scanResultActivity = scanResultActivity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(scanResultActivity.getApplicationContext(),
				CaptureActivity.class);
		scanResultActivity.startActivity(intent);
		scanResultActivity.finish();
	}
}
