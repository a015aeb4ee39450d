/*
 * Shows the given text as a short toast in the given context, through one static call.
 */
package com.solrotor.fc.view.reward.view;

import android.content.Context;
import android.widget.Toast;

public class MessageHelper {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
