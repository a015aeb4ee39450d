package com.solrotor.fc.view.reward;

import android.view.Gravity;
import android.view.View;

class WechatLongClickListener implements View.OnLongClickListener {
  final AttentionWechactActivity activity;

  WechatLongClickListener(AttentionWechactActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v) {
    activity.dialog = new SaveQrCodePopup(activity, activity, 1);
    // The popup opens at the bottom edge. Returning true consumes the long press.
    activity.dialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    activity.setupPopupWindow();
    return true;
  }
}
