/*
 * Binds NotRewardItem rows into item_notreward views. Each row shows a date, the unit money, a
 * total amount and a lucky time, and has a checkbox. Recycled views are reused through their
 * NotRewardViewHolder tag. Each bind attaches a fresh NotRewardCheckListener. That listener writes
 * the item's checked flag and forwards the change to the RewardCheckedListener passed to the
 * constructor. Checked state lives in the items, not in the views, so a recycled row shows the
 * state of the item it now displays.
 */
package com.solrotor.fc.view.reward.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrotor.fc.view.reward.RewardCheckedListener;
import com.solrotor.sz.R;

import java.util.List;

public class NotRewardAdapter extends BaseAdapter {
	
	Context context;
	List<NotRewardItem> items;
	RewardCheckedListener callback;
	private LayoutInflater inflater=null;

	
	public NotRewardAdapter(Context context,RewardCheckedListener callback, List<NotRewardItem> items){
			this.context=context;
			this.callback=callback;
			this.items=items;
			this.inflater = LayoutInflater.from(context);
		}
		
		public NotRewardItem getItemAt(int position) {
	        return items.get(position);
	    }
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NotRewardViewHolder holder;
						
			if(convertView==null){
				//创建一个holder  
                holder=new NotRewardViewHolder(this);
                convertView=inflater.inflate(R.layout.item_notreward, null);
                holder.countView=(TextView)convertView.findViewById(R.id.tv_awarding_count);
                holder.moneyView=(TextView)convertView.findViewById(R.id.tv_awarding_money);
                holder.amountView=(TextView)convertView.findViewById(R.id.tv_awarding_amount);
                holder.timeView=(TextView)convertView.findViewById(R.id.tv_awarding_time);
                holder.checkBox=(CheckBox)convertView.findViewById(R.id.awarding_checkbox);
                convertView.setTag(holder);//绑定holder到view  
              
			}else{				
				holder=(NotRewardViewHolder)convertView.getTag();//获得绑定好的holder  
			}
			// countView receives the item's date text, not its count.
			holder.countView.setText(items.get(position).getDate()+"");
			holder.moneyView.setText(items.get(position).getMoney()+"");
            int count=items.get(position).getCount();
			// NotRewardItem.count starts at 1 and has no setter, so amount equals money; for money
			// 50, 50 * 1 = 50.
			int amount=items.get(position).getMoney()*count;
			holder.amountView.setText(amount+"");			
			holder.timeView.setText(items.get(position).getLuckyTime()+"");
			
			//设置复选框状态
			holder.checkBox.setOnCheckedChangeListener(null);
			// The old listener was cleared just above. Without that, setChecked on a recycled view
			// would fire the previous row's listener, which would write this state into another
			// position's item and report that position to the callback.
			holder.checkBox.setChecked(items.get(position).isChecked());
			Log.i("check","position>>>>>>"+position+"--"+items.get(position).isChecked());
			//复选框监听器
			holder.checkBox.setOnCheckedChangeListener(new NotRewardCheckListener(this,position));
			return convertView;
		}

	}
