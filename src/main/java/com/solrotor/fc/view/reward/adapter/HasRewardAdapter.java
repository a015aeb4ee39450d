/*
 * Supplies list rows for redeemed rewards, each showing an exchange time and a money amount.
 * getView inflates item_hasreward only when no recycled view is offered, caches its TextViews in a
 * HasRewardViewHolder kept as the view's tag, and rebinds the row on every call. The item list is
 * held by reference, so changes to it show only after notifyDataSetChanged.
 */
package com.solrotor.fc.view.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrotor.sz.R;

import java.util.List;

public class HasRewardAdapter extends BaseAdapter {

	Context context;
	List<HasRewardItem> items;
	
	private LayoutInflater inflater=null;
	
	public HasRewardAdapter(Context context, List<HasRewardItem> items){
		this.context=context;
		this.items=items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public HasRewardItem getItemAt(int position) {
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
		
		// Ids are plain positions, so they shift whenever the list changes size or order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HasRewardViewHolder holder;
		
		if(convertView==null){
			//创建一个holder  
		holder=new HasRewardViewHolder(this);
		convertView=inflater.inflate(R.layout.item_hasreward, null);
		holder.overtimeView=(TextView)convertView.findViewById(R.id.tv_overtime);
		holder.moneyView=(TextView)convertView.findViewById(R.id.tv_awarding_money);
		convertView.setTag(holder);//绑定holder到view  
		}else{				
		holder=(HasRewardViewHolder)convertView.getTag();//获得绑定好的holder  
		}
		holder.overtimeView.setText(items.get(position).getTime()+"");		
		// Appending "" passes a String; TextView.setText(int) would instead look up a string
		// resource with that number.
		holder.moneyView.setText(items.get(position).getMoney()+"");
		return convertView;
	}

}
