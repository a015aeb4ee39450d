/*
 * Opens a page for the item chosen in the notice list dialog. Index 0 starts AnnouncementActivity;
 * any other value starts ImageViewActivity with a fixed title and the URI of notice.jpg under the
 * server address in R.string.IP.
 */
package com.solrotor.fc.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.solrotor.sz.R;

class NoticeDialogClickListener implements DialogInterface.OnClickListener 
{
    final MainActivity activity;
	
	NoticeDialogClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
    	if(which == 0)
    	{
    		Intent intent = new Intent(activity.getApplicationContext(), AnnouncementActivity.class);
    		activity.startActivity(intent);
    	}
    	else
    	{
            Intent intent = new Intent(activity.getApplicationContext(), ImageViewActivity.class);
    		String uri = activity.getString(R.string.IP) + "/download/notice.jpg";
    		String title = "关于调整有奖发票模式的通告";
           	intent.putExtra("Uri", uri);
           	intent.putExtra("Title", title);
    		activity.startActivity(intent);
    	}
    }
}
