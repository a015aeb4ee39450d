/*
 * Lets a background callback run AnnouncementActivity.initView on the thread whose looper owns
 * this handler; the message content is ignored.
 */
package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

class AnnouncementHandler extends Handler {
	final AnnouncementActivity announcementActivity;

	AnnouncementHandler(AnnouncementActivity announcementActivity) {
		this.announcementActivity = announcementActivity;
	}

	public void handleMessage(Message msg) {
		System.out.println("handleMessage");
		announcementActivity.initView();
	}
}
