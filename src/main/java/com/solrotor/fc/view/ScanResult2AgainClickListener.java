/*
 * Restarts scanning from ScanResultActivity2. The tap opens CaptureActivity and finishes the
 * result screen so it is not left behind it.
 */
package com.solrotor.fc.view;

import android.content.Intent;
import android.view.View;

import com.solrotor.fc.scan.camera.CaptureActivity;

class ScanResult2AgainClickListener implements
		android.view.View.OnClickListener {
	final ScanResultActivity2 activity;

	ScanResult2AgainClickListener(ScanResultActivity2 activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				CaptureActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
