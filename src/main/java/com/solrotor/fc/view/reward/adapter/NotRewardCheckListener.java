/*
 * Handles one row checkbox for the position fixed when the row was bound. It stores the new state
 * in the adapter's item first and then passes the button, state and position to the adapter's
 * callback, so the callback already sees the updated item.
 */
package com.solrotor.fc.view.reward.adapter;

import android.util.Log;
import android.widget.CompoundButton;

/**
 * 条目里的复选框的状态监听实现类
 */
class NotRewardCheckListener implements CompoundButton.OnCheckedChangeListener {
	
		
	final NotRewardAdapter adapter;
	/**
	 * Captured at bind time; getView creates a new listener on every rebind, so the position
	 * matches the row's current item.
	 */
	private final int position;
	
	
	NotRewardCheckListener(final  NotRewardAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.adapter.items.get(position).setChecked(isChecked);
		//加入全局checkbox监听器，息息相关
		this.adapter.callback.onCheckedChanged(buttonView,isChecked,position);
		Log.i("check","setOnCheckedChangeListener>>>>>>"+position+"--"+this.adapter.items.get(position).isChecked());

	}

}
