/*
 * Main-thread handler that calls HistoryItemActivity.initViews on any message, whatever its code,
 * so view setup runs on the UI thread.
 */
package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

class HistoryItemActivityHandler extends Handler {

    final HistoryItemActivity activity;

    HistoryItemActivityHandler(HistoryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.initViews();
    }
}
