package com.solrotor.fc.view;

import android.os.SystemClock;

class AutoSlideRunnable implements Runnable
{
	final MainActivity activity;
	
	AutoSlideRunnable(MainActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void run() 
    {
    	// Never returns. Every 2000 ms it posts code 11, which moves the pager forward one page.
    	while(true)
    	{
            SystemClock.sleep(2000);
            activity.handler.sendEmptyMessage(11);
    	}
    }
}
