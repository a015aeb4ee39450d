/*
 * Callback for a check change that carries an int position along with the button and its new
 * state.
 */
package com.solrotor.fc.view.reward;

import android.widget.CompoundButton;

public interface RewardCheckedListener {

	void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);

}
