/*
 * Back button listener for InputResultShowActivity. It only runs the screen's back handling,
 * without the separate finish call the other back listeners make.
 */
package com.solrotor.fc.view;

import android.view.View;

class InputResultShowBackClickListener implements View.OnClickListener {

    final InputResultShowActivity activity;

    InputResultShowBackClickListener(InputResultShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
