/*
 * Runs on the worker thread that MainActivity.keyReady starts.
 */
package com.solrotor.fc.view;

/**
 * Prepares the key (MainLoadRunnable), then sends code (15 or 16) so MainActivity closes the
 * loading dialog and repeats the tap.
 */
class MainKeyWaitRunnable implements Runnable {
	final MainActivity mainActivity;
	final int code;

	MainKeyWaitRunnable(MainActivity mainActivity, int code) {
		this.mainActivity = mainActivity;
		this.code = code;
	}

	public void run() {
		// Called directly, so the load finishes on this thread before the message is sent.
		new MainLoadRunnable(mainActivity).run();
		mainActivity.handler.sendEmptyMessage(code);
	}
}
