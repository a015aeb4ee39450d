package com.solrotor.fc.view;

import com.solrotor.fc.login.AppState;

/**
 * Prepares the key (MainLoadRunnable), then sends code (15 or 16) so MainActivity repeats the
 * tap; 14 only closes the loading dialog if the key is still not ready.
 */
class MainKeyWaitRunnable implements Runnable {
	final MainActivity mainActivity;
	final int code;

	MainKeyWaitRunnable(MainActivity mainActivity, int code) {
		this.mainActivity = mainActivity;
		this.code = code;
	}

	public void run() {
		new MainLoadRunnable(mainActivity).run();
		mainActivity.handler.sendEmptyMessage(AppState.queueBusy ? code : 14);
	}
}
