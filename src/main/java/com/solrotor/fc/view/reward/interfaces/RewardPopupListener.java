/*
 * One-method callback that receives the clicked popup button as a View, together with the popup's
 * position.
 */
package com.solrotor.fc.view.reward.interfaces;

import android.view.View;

/**
 * Told which popup button was clicked (by the view's id) and the popup's position.
 */
public interface RewardPopupListener {
	void onPopupClick(View view, int position);
}
