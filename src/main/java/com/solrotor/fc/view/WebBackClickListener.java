/*
 * Back button listener for WebActivity: it runs the screen's back handling, then calls finish so
 * the screen closes on click.
 */
package com.solrotor.fc.view;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {

    final WebActivity activity;

    WebBackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.finish();
    }
}
