/*
 * Click handler that passes the activity's wechatAccount and the activity itself to
 * copyToClipboard, then shows a long-duration toast message.
 */
package com.solrotor.fc.view.reward;

import android.view.View;
import android.widget.Toast;

class CopyWechatClickListener implements View.OnClickListener {
  final AttentionWechactActivity activity;

  CopyWechatClickListener(AttentionWechactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    activity.copyToClipboard(activity.wechatAccount, activity);
    Toast.makeText(activity, "已复制微信公众号", Toast.LENGTH_LONG).show();
  }
}
