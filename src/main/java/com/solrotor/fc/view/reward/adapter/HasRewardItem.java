/*
 * Holds one redeemed reward row: the exchange time as text and the money as an int parsed by
 * setMoney.
 */
package com.solrotor.fc.view.reward.adapter;

import com.solrotor.fc.login.StringUtils;

public class HasRewardItem {	
	private String  time;
	
	private int money;
	
	
	public String getTime() {
		return StringUtils.nullToEmpty(time);
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getMoney() {
		return money;
	}
	
    /**
     * Text that StringUtils.isDigitsOnly accepts goes through Integer.parseInt; any other text
     * sets money to 0.
     */
    public void setMoney(String money){
        if(StringUtils.isDigitsOnly(money)){
            this.money=Integer.parseInt(money);//获取列表显示数值
        }
        else{this.money=0;}

    }

}
