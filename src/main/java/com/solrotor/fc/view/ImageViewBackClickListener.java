/*
 * Back button listener for ImageViewActivity: it runs the screen's back handling, then calls
 * finish so the screen closes on click.
 */
package com.solrotor.fc.view;

import android.view.View;

class ImageViewBackClickListener implements View.OnClickListener {

    final ImageViewActivity activity;

    ImageViewBackClickListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.finish();
    }
}
