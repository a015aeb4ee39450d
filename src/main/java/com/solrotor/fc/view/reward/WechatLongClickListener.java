package com.solrotor.fc.view.reward;

import android.view.View;

class WechatLongClickListener implements View.OnLongClickListener {
  final AttentionWechactActivity activity;

  WechatLongClickListener(AttentionWechactActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v) {
    activity.dialog = new SaveQrCodePopup(activity, activity, 1);
    // Gravity 80 is Gravity.BOTTOM, so the popup opens at the bottom edge. Returning true consumes
    // the long press.
    activity.dialog.showAtLocation(v, 80, 0, 0);

    activity.setupPopupWindow();
    return true;
  }
}
