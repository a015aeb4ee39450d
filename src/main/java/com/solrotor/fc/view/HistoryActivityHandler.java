/*
 * Main-thread handler that rebuilds HistoryActivity's views on any message, whatever its code;
 * HistoryResponseHandler sends one once historyInfos is set.
 */
package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

class HistoryActivityHandler extends Handler {

    final HistoryActivity activity;

    HistoryActivityHandler(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.initViews();
    }
}
