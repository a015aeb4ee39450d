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
    	// Every 2000 ms it posts code 11, which moves the pager forward one page, until MainActivity's
    	// onDestroy interrupts the thread.
    	while(!Thread.currentThread().isInterrupted())
    	{
            SystemClock.sleep(2000);
            activity.handler.sendEmptyMessage(11);
    	}
    }
}
