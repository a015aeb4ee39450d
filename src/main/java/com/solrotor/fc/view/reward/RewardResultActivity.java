/*
 * Hosts the reward screens as tabbed fragments: onCreate sets a title-less window and layout,
 * initViews checks the first tab and places its fragment in R.id.content, and bindListeners wires
 * the back image and the tab group. getFragment maps each of the three tab ids to a fragment
 * created on first request and kept in a field, so later requests for that tab return the same
 * instance.
 */
package com.solrotor.fc.view.reward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrotor.sz.R;

public class RewardResultActivity extends FragmentActivity {
	android.support.v4.app.FragmentManager fragmentManager;
	public FragmentTransaction transaction;
	private RadioGroup tabGroup;

	public RadioButton oneRadio;
	public ImageView backButton;
	public NotRewardFragment notRewardFragment;
	public HasRewardFragment hasRewardFragment;
	public UnavailableRewardFragment unavailableRewardFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drawresult);
		fragmentManager = getSupportFragmentManager();
		initViews();
		bindListeners();
	}

	public void initViews() {
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
		oneRadio = (RadioButton) findViewById(R.id.onerb);
		backButton = (ImageView) findViewById(R.id.iv_result_back);
		oneRadio.setChecked(true);
		Fragment fragment = getFragment(R.id.onerb);
		transaction = fragmentManager.beginTransaction();
		transaction
				.replace(R.id.content, fragment);
		// The first fragment goes on the back stack, but onKeyDown finishes the activity on back
		// before that stack is popped.
		transaction.addToBackStack(null);
		transaction.commit();
		// A committed transaction cannot be committed again, so the field is cleared rather than
		// kept for reuse.
		transaction = null;

	}

	public void bindListeners() {
		backButton.setOnClickListener(new RewardResultCloseListener(this));
		tabGroup.setOnCheckedChangeListener(new RewardResultTabListener(this));
	}

	/**
	 * 按选中的标签返回对应的Fragment，首次使用时创建
	 */
	public Fragment getFragment(int checkId) {
		Fragment fragment = null;
		// Any id other than the three tab ids leaves fragment null, and null is returned.
		switch (checkId) {
		case R.id.onerb:
			if (notRewardFragment == null) {
				notRewardFragment = new NotRewardFragment();
			}
			fragment = notRewardFragment;
			break;

		case R.id.tworb:
			if (hasRewardFragment == null) {
				hasRewardFragment = new HasRewardFragment();
			}
			fragment = hasRewardFragment;
			break;
		case R.id.threerb:
			if (unavailableRewardFragment == null) {
				unavailableRewardFragment = new UnavailableRewardFragment();
			}
			fragment = unavailableRewardFragment;
			break;

		default:
			break;
		}
		return fragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press finishes the activity at once, without popping the fragment back stack.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
