/*
 * Back button listener for AnnouncementMessage: it runs the screen's back handling, then calls
 * finish so the screen closes on click.
 */
package com.solrotor.fc.view;

import android.view.View;

class AnnouncementMessageBackClickListener implements View.OnClickListener {

    final AnnouncementMessage message;

    AnnouncementMessageBackClickListener(AnnouncementMessage message) {
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        message.onBackPressed();
        message.finish();
    }
}
