package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler for WebActivity. Message 0 shows the progress dialog and 1 dismisses it;
 * other codes are ignored.
 */
class WebActivityHandler extends Handler {

    final WebActivity activity;

    WebActivityHandler(WebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.progressDialog.show();
                break;
            case 1:
                activity.progressDialog.dismiss();
                break;
        }
    }
}
