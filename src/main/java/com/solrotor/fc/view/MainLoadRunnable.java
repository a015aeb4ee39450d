/*
 * Initialises the ByteCodec key on a background thread and records the outcome in AppState flags.
 */
package com.solrotor.fc.view;

import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.ByteCodec;

class MainLoadRunnable implements Runnable {
	final MainActivity mainActivity;

	MainLoadRunnable(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void run() {
		// keyFailed is raised first, so if initKey throws the flag stays set and keyReady is never
		// set.
		AppState.keyFailed = true;
		ByteCodec decoder = new ByteCodec();
		decoder.initKey();
		AppState.keyReady = true;
		AppState.keyFailed = false;
	}
}
