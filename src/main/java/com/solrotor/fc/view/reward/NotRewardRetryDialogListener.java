/*
 * Dialog button handler that restarts NotRewardFragment's list from page 1: it resets pageNow,
 * empties rewardList and reloads with MODE_INIT, whichever button was pressed.
 */
package com.solrotor.fc.view.reward;

import android.content.DialogInterface;

class NotRewardRetryDialogListener implements DialogInterface.OnClickListener{
	final NotRewardFragment fragment;

	NotRewardRetryDialogListener(NotRewardFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.pageNow = 1;
		fragment.rewardList.clear();
		fragment.loadRewardList(fragment.MODE_INIT);
	}
}
