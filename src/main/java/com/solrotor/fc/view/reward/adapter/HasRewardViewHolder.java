/*
 * Caches an item_hasreward row's time and money TextViews as the row's tag, so a recycled row
 * skips findViewById.
 */
package com.solrotor.fc.view.reward.adapter;

import android.widget.TextView;

public class HasRewardViewHolder {
	final HasRewardAdapter adapter;
	public HasRewardViewHolder(final HasRewardAdapter adapter){
		this.adapter=adapter;
	}
	TextView overtimeView;
	TextView moneyView;
}
