/*
 * Handles the confirm dialog's buttons: a positive press simulates a tap on MainActivity's static
 * loginView, so the login flow runs as if the user tapped it, and every other button does nothing.
 */
package com.solrotor.fc.view;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener 
{
    final MainActivity activity;
	
	ConfirmDialogClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
    	switch (which) 
    	{
            case DialogInterface.BUTTON_POSITIVE:
            	MainActivity.loginView.performClick();
            	break;
    		default:
    			break;
    	}
    }
}
