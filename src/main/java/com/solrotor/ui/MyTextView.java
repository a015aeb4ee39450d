/*
 * A TextView that always reports itself as focused, so behaviour that depends on focus, such as
 * marquee scrolling of single-line text, runs without real focus.
 */
package com.solrotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class MyTextView extends TextView{

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}
	@ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        return true;
    }
	
}
