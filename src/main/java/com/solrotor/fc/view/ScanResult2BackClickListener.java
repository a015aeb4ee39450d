/*
 * Makes the result screen's back button act like the system Back key by calling onBackPressed.
 */
package com.solrotor.fc.view;

import android.view.View;

class ScanResult2BackClickListener implements android.view.View.OnClickListener {
	final ScanResultActivity2 activity;

	ScanResult2BackClickListener(ScanResultActivity2 activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
