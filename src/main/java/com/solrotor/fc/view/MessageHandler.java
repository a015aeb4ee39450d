/*
 * Applies UI changes to MainActivity according to a message code. 11 moves the pager forward one
 * page. 12 builds the notice banner text, 13 refreshes the views, and 14 to 16 dismiss the loading
 * dialog if it is showing. 15 and 16 then also click the primary or the secondary action view.
 * Codes not listed are ignored, and each handled case returns at once.
 */
package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler
{
    final MainActivity activity;
	
	MessageHandler(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String s;

        switch(msg.what) {
            case 11:
                activity.viewPager.setCurrentItem(1 + activity.viewPager.getCurrentItem());
                return;
            case 12:
                // noticeTexts only changes when the server text is non-empty; otherwise the banner
                // falls back to fixed sample text and the array entry keeps whatever it held
                // before.
                if(!activity.platformNotice.isEmpty()){
                    s = "1.平台公告:" + activity.platformNotice + "!!\b";
                    activity.noticeTexts[0] = "1.平台公告:" + activity.platformNotice + "\b";
                }else{
                    s = "1.平台公告:示例单位二维码发票内测公告!!\b";
                }
                
                if(!activity.userMessage.isEmpty()){
                    s = s + "2.用户消息:" + activity.userMessage + "\b";
                    activity.noticeTexts[1] = "2.通告:" + activity.userMessage;
                }else{
                    s = s + "2.通告:示例单位关于调整有奖发票模式的通告!!\b";
                }
                
                activity.noticeTextView.setText(s);
                return;
            case 13:
            	activity.updateViews();
                return;
            case 14:
            	if(activity.loadingDialog.isShowing())
            		activity.loadingDialog.dismiss();
                return;
            case 15:
            	if(activity.loadingDialog.isShowing())
            		activity.loadingDialog.dismiss();
            	activity.primaryActionView.performClick();
                return;
            case 16:
                if(activity.loadingDialog.isShowing())
                	activity.loadingDialog.dismiss();
            	activity.secondaryActionView.performClick();
                return;

        }
    }
}
