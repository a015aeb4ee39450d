/*
 * Holds one unavailable reward row: lucky time, money and the reason, filled by
 * RewardXmlParser.parseUnavailableList.
 */
package com.solrotor.fc.view.reward.adapter;

import com.solrotor.fc.login.StringUtils;

public class UnavailableRewardItem {	
	private String luckyTime;
	private int money;
    private String invalidDesc;

	public String getLuckyTime() {
		return StringUtils.nullToEmpty(luckyTime);
	}

	public void setLuckyTime(String mTime) {
		this.luckyTime = mTime;
	}

	public int getMoney() {
		return money;
	}

    /**
     * Text that StringUtils.isDigitsOnly accepts is parsed with Integer.parseInt; anything else
     * sets money to 0.
     */
    public void setMoney(String money){
        if(StringUtils.isDigitsOnly(money)){
            this.money=Integer.parseInt(money);//获取列表显示数值
        }
        else{this.money=0;}

    }

    /**
     * UnavailableRewardAdapter calls equals("") on this result, relying on the nullToEmpty path.
     */
    public String getInvalidDesc() {
        return StringUtils.nullToEmpty(invalidDesc);
    }

    public void setInvalidDesc(String mDesc) {
        this.invalidDesc = mDesc;
    }

}
