/*
 * Dialog button handler that opens AttentionWechactActivity, using the fragment's activity as the
 * Intent's context; the button pressed does not matter.
 */
package com.solrotor.fc.view.reward;

import android.content.DialogInterface;
import android.content.Intent;

class NotRewardWechatDialogListener implements DialogInterface.OnClickListener {
	final NotRewardFragment fragment;

	NotRewardWechatDialogListener(NotRewardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();  
		intent.setClass(fragment.getActivity(), AttentionWechactActivity.class);
		fragment.startActivity(intent);
	}
}
