/*
 * Swaps the fragment shown in RewardResultActivity's R.id.content container each time a different
 * button in the radio group is checked, using the fragment the activity maps to that button's id.
 */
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
		Fragment fragment = activity.getFragment(checkedId);
		// A FragmentTransaction can be committed only once, so a new one is begun for each change;
		// addToBackStack lets Back return to the previously shown fragment.
		activity.transaction = activity.fragmentManager.beginTransaction();
		activity.transaction.replace(R.id.content, fragment);
		activity.transaction.addToBackStack(null);
		activity.transaction.commit();
		activity.transaction = null;
	}
}
