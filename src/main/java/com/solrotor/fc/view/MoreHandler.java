/*
 * Runs MoreActivity updates on this handler's thread, chosen by message code. Code 0 shows the
 * progress dialog and then the update dialog, 1 marks network info as ready, and any other code is
 * ignored.
 */
package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

class MoreHandler extends Handler {

	final MoreActivity moreActivity;

	MoreHandler(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			moreActivity.progressDialog.show();
			moreActivity.showUpdateDialog();
			break;
		case 1:
			moreActivity.netInfoReady = true;
			break;
		default:
			break;
		}
	}
}
