/*
 * Routes ScanResultActivity's back button to onBackPressed, so it acts exactly like the system
 * Back key.
 */
package com.solrotor.fc.view;

import android.view.View;

class ScanResultBackClickListener implements android.view.View.OnClickListener {
	final ScanResultActivity scanResultActivity;

	ScanResultBackClickListener(ScanResultActivity scanResultActivity) {
		this.scanResultActivity = scanResultActivity;
	}

	public void onClick(View v) {
		scanResultActivity.onBackPressed();
	}
}
