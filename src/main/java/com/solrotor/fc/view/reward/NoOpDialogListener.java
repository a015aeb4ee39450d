/*
 * Dialog click listener whose onClick ignores the click; the activity it is given is stored but
 * never read.
 */
package com.solrotor.fc.view.reward;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
  final AttentionWechactActivity activity;

  NoOpDialogListener(AttentionWechactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
