package com.solrotor.fc.view.reward;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.solrotor.sz.R;

class RewardResultTabListener implements RadioGroup.OnCheckedChangeListener
{
	final RewardResultActivity activity;

	RewardResultTabListener(RewardResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId picks the fragment shown for that tab.
		Fragment fragment = activity.getFragment(checkedId);
		activity.transaction = activity.fragmentManager.a();
		activity.transaction.a(R.id.content, fragment);
		activity.transaction.a((String) null);
		activity.transaction.b();
		// Cleared so that activity.transaction is non-null only while a tab switch is being built.
		activity.transaction = null;
	}
}
