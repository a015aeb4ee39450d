/*
 * On a positive press of the logout dialog, switches the header back to its logged-out views and
 * clears the signed-in user, both from the static AppState fields and from MainActivity's shared
 * preferences editor; other buttons are ignored.
 */
package com.solrotor.fc.view;

import android.content.DialogInterface;
import android.view.View;

import com.solrotor.fc.login.AppState;

class LogoutDialogClickListener implements DialogInterface.OnClickListener 
{
    final MainActivity activity;
	
	LogoutDialogClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
    	switch (which) 
    	{
            case DialogInterface.BUTTON_POSITIVE:
            	MainActivity.userInfoLayout.setVisibility(View.INVISIBLE);
            	MainActivity.loginView.setVisibility(View.VISIBLE);
            	MainActivity.logoutView.setVisibility(View.GONE);
            	
    			AppState.openId = "";
    			AppState.unionId = "";
    			AppState.nickname = "";
    			AppState.userId = "0";
    			AppState.userBound = false;
    			activity.preferencesEditor.putString("OPENID", "");
    			activity.preferencesEditor.putString("UNIONID", "");
    			activity.preferencesEditor.putString("NICKNAME", "");
    			activity.preferencesEditor.putString("USERID", "0");
    			// commit writes the cleared keys synchronously before the listener returns; USERID
    			// is reset to "0", the same value given to AppState.userId.
    			activity.preferencesEditor.commit();

                break;
    		default:
    			break;
    	}
    }
}
