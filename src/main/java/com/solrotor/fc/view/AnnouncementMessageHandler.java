package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

/**
 * Copies the fetched title, body and messageTime into their views on the main thread. messageTime
 * holds the announTime value, so it goes into timeView.
 */
class AnnouncementMessageHandler extends Handler {

    final AnnouncementMessage message;

    AnnouncementMessageHandler(AnnouncementMessage message) {

        this.message = message;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        message.titleView.setText(message.messageTitle);
        message.contentView.setText(message.messageBody);
        message.timeView.setText(message.messageTime);
    }
}
