/*
 * Caches the reason, time and money TextViews of an item_unavailablereward row as the row's tag,
 * so recycled rows skip findViewById.
 */
package com.solrotor.fc.view.reward.adapter;

import android.widget.TextView;

public class UnavailableRewardViewHolder {
	final UnavailableRewardAdapter adapter;
	public UnavailableRewardViewHolder(final UnavailableRewardAdapter adapter){
		this.adapter=adapter;
	}
	TextView descView;
	TextView overtimeView;
	TextView moneyView;
}
