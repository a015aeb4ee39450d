/*
 * On popup dismissal, hides the activity's popView unless the activity's dialog is still showing,
 * in which case popView stays visible.
 */
package com.solrotor.fc.view.reward;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
  final AttentionWechactActivity activity;

  PopupDismissListener(AttentionWechactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    if (!activity.dialog.isShowing())
      activity.popView.setVisibility(View.GONE);
  }
}
