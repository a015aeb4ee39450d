/*
 * Holds one not-yet-redeemed reward row filled by RewardXmlParser: date, lucky time, volume mark,
 * unit money, a fixed count and the checked flag driven by the list's checkboxes.
 */
package com.solrotor.fc.view.reward.adapter;

import com.solrotor.fc.login.StringUtils;

public class NotRewardItem {

    private String volumeMark;

   /**
    * count starts at 1 and nothing here changes it; NotRewardAdapter multiplies money by it for
    * the amount column.
    */
   private int count=1,money;
    private String date,luckyTime;
    private boolean checked;

    public String getDate() {
        return StringUtils.nullToEmpty(date);
    }

    public void setDate(String mDate) {
        this.date = mDate;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public String getVolumeMark() {
        return volumeMark;
    }
    public void setVolumeMark(String mMark) {
        this.volumeMark = mMark;
    }

    public String getLuckyTime() {
        return StringUtils.nullToEmpty(luckyTime);
    }
    public void setLuckyTime(String mTime) {
        this.luckyTime = mTime;
    }

    public boolean isChecked() {
        return checked;
    }
    /**
     * Only text that StringUtils.isDigitsOnly accepts is parsed; other text resets money to 0
     * rather than keeping an earlier value.
     */
    public void setMoney(String money){
        if(StringUtils.isDigitsOnly(money)){
            this.money=Integer.parseInt(money);//获取列表显示数值
        }
        else{this.money=0;}

    }
    public int getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }

}
