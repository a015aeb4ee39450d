/*
 * Handles both update dialog buttons: confirm starts the APK download, and cancel dismisses the
 * dialog and queues the move to main. Any other button id does nothing.
 */
package com.solrotor.splash;

import android.content.DialogInterface;

class UpdateDialogListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	UpdateDialogListener(SplashActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				activity.downloadUpdate();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				activity.updateDialog.dismiss();
				activity.goToMain();
				break;
		}
	}
}
