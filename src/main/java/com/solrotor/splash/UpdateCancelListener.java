/*
 * Sends a cancelled update dialog, for example one closed with back, to main after the one-second
 * goToMain delay.
 */
package com.solrotor.splash;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final SplashActivity activity;

	UpdateCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.goToMain();
	}
}
