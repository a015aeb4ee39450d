/*
 * Click handler that closes RewardResultActivity by calling finish on it, whatever view was
 * clicked.
 */
package com.solrotor.fc.view.reward;

import android.view.View;

class RewardResultCloseListener implements View.OnClickListener
{
	final RewardResultActivity activity;

	RewardResultCloseListener(RewardResultActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
