/*
 * Click handler that forwards every click to the activity's openWechat method, whichever view was
 * clicked.
 */
package com.solrotor.fc.view.reward;

import android.view.View;

class PopupShowClickListener implements View.OnClickListener {
  final AttentionWechactActivity activity;

  PopupShowClickListener(AttentionWechactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
	  activity.openWechat();
  }
}
