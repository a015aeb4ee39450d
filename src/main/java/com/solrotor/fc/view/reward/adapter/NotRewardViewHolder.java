/*
 * Caches the four TextViews and the CheckBox of an item_notreward row as the row's tag, so
 * NotRewardAdapter looks them up once per inflated view.
 */
package com.solrotor.fc.view.reward.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class NotRewardViewHolder {
	final NotRewardAdapter adapter;
	public NotRewardViewHolder(final NotRewardAdapter adapter){
		this.adapter=adapter;
	}
	TextView countView;
	TextView moneyView;
	TextView amountView;
	TextView timeView;
	CheckBox checkBox;
}
