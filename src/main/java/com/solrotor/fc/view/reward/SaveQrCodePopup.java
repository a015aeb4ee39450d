/*
 * Bottom popup with two buttons whose clicks are both forwarded to a RewardPopupListener together
 * with the position given at construction. One listener can therefore serve several popups and
 * tell calls apart by the clicked view and that position. The popup fills the screen width, wraps
 * its height, takes focus and uses the AnimBottom animation style.
 */
package com.solrotor.fc.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solrotor.fc.view.reward.interfaces.RewardPopupListener;
import com.solrotor.sz.R;

public class SaveQrCodePopup extends PopupWindow implements View.OnClickListener{
	Context context;
	int position;
    private View contentView;
    private LayoutInflater inflater;
    private Button photoButton;
    private Button cancelButton;
    RewardPopupListener listener;

    public SaveQrCodePopup(Context context,RewardPopupListener listener, int position) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.position = position;
        // The content view must be inflated before setContentView below, which receives it.
        initView(position);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // Fully transparent, so only the inflated layout is visible behind the buttons.
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        this.setBackgroundDrawable(dw);
    }

    private void initView(int position) {
    	contentView = inflater.inflate(R.layout.pop_saveqrcode, null);
    	photoButton = (Button) contentView.findViewById(R.id.photo_won);
    	cancelButton = (Button) contentView.findViewById(R.id.cancel_bt);
    	photoButton.setOnClickListener(this);
    	cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// Both buttons land here, so the listener must tell them apart by the clicked view, whose
    	// id is R.id.photo_won or R.id.cancel_bt; the popup does not dismiss itself here.
    	listener.onPopupClick(v, position);
    }
}
