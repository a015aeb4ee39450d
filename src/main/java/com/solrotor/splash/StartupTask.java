package com.solrotor.splash;

import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.ByteCodec;

class StartupTask implements Runnable {
	final SplashActivity activity;

	StartupTask(SplashActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * keyFailed is cleared only if initKey returns without throwing.
	 */
	public void run() {
		AppState.keyFailed = true;
		new ByteCodec().initKey();
		AppState.keyReady = true;
		AppState.keyFailed = false;
	}
}
