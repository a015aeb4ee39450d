/*
 * Dialog button handler: whichever button is pressed, it empties NotRewardFragment's rewardList
 * and reloads it through loadRewardList with MODE_INIT.
 */
package com.solrotor.fc.view.reward;

import android.content.DialogInterface;

class NotRewardClearDialogListener implements DialogInterface.OnClickListener{
	final NotRewardFragment fragment;

	NotRewardClearDialogListener(NotRewardFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.rewardList.clear();
		fragment.loadRewardList(fragment.MODE_INIT);
	}
}
