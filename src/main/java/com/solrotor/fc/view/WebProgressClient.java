package com.solrotor.fc.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

    final WebActivity activity;

    WebProgressClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only a full load (100) sends message 1, which dismisses the dialog. Progress below 100
        // leaves the dialog showing.
        if (newProgress == 100) {
            activity.handler.sendEmptyMessage(1);
        }
        super.onProgressChanged(view, newProgress);
    }
}
