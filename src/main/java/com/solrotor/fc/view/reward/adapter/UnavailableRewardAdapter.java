/*
 * Binds UnavailableRewardItem rows into item_unavailablereward views showing lucky time, money and
 * a reason. It inflates only when no recycled view is offered and otherwise reuses the view's
 * UnavailableRewardViewHolder tag.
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

public class UnavailableRewardAdapter extends BaseAdapter {

	Context context;
	List<UnavailableRewardItem> items;
	
	private LayoutInflater inflater=null;
	
	public UnavailableRewardAdapter(Context context, List<UnavailableRewardItem> items){
		this.context=context;
		this.items=items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public UnavailableRewardItem getItemAt(int position) {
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
		
		// Ids are positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnavailableRewardViewHolder holder;
		
		if(convertView==null){
			//创建一个holder  
		holder=new UnavailableRewardViewHolder(this);
		convertView=inflater.inflate(R.layout.item_unavailablereward, null);
		holder.descView=(TextView)convertView.findViewById(R.id.tv_over_desc);
		holder.overtimeView=(TextView)convertView.findViewById(R.id.tv_overtime);
		holder.moneyView=(TextView)convertView.findViewById(R.id.tv_awarding_money);
		convertView.setTag(holder);//绑定holder到view  
		}else{				
		holder=(UnavailableRewardViewHolder)convertView.getTag();//获得绑定好的holder  
		}
		holder.overtimeView.setText(items.get(position).getLuckyTime()+"");		
		// The "" turns the int into a String; setText(int) would treat it as a resource id.
		holder.moneyView.setText(items.get(position).getMoney()+"");
		// getInvalidDesc returns through StringUtils.nullToEmpty, and an empty reason is replaced
		// by a fixed fallback text instead of a blank field.
		if(items.get(position).getInvalidDesc().equals(""))
		{holder.descView.setText("其他原因");}
		else	{holder.descView.setText(items.get(position).getInvalidDesc()+"");}
		return convertView;
	}

}
