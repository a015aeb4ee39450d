/*
 * Click handler that ends the given AttentionWechactActivity by calling its finish method,
 * whichever view was clicked.
 */
package com.solrotor.fc.view.reward;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final AttentionWechactActivity activity;

  CloseClickListener(AttentionWechactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}
