/*
 * Turns the numbered splash messages into UI actions: 0 shows the update dialog, 1 to 3 go through
 * goToMain (2 and 3 toast an error first), and 4 starts MainActivity and finishes the splash.
 * Every message other than 0 ends in a message 4, posted one second later by goToMain.
 */
package com.solrotor.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solrotor.fc.view.MainActivity;

class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			activity.showUpdateDialog();
			break;
		case 1:
			activity.goToMain();
			break;
		case 2:
			Toast.makeText(activity.getApplicationContext(), "解析失败", Toast.LENGTH_SHORT).show();
			activity.goToMain();
			break;
		case 3:
			Toast.makeText(activity.getApplicationContext(), "网络异常!!", Toast.LENGTH_SHORT).show();
			activity.goToMain();
			break;
		case 4:
			// Back presses and the version reply may each queue a message 4; only the first opens main.
			if (activity.isFinishing()) {
				break;
			}
			Intent tomain = new Intent();
			tomain.setClass(activity.getApplicationContext(), MainActivity.class);
			activity.startActivity(tomain);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
