/*
 * Shows one announcement. onCreate reads the detail address that AnnouncementActivity stored under
 * "announcementUri". initViews then finds the title, content and time views, hands the back arrow
 * to AnnouncementMessageBackClickListener, and asks AnnouncementMessagePresenter to fetch that
 * address.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.solrotor.sz.R;

public class AnnouncementMessage extends Activity {

	String messageTime;
	TextView titleView;
	TextView contentView;
	TextView timeView;
	ProgressDialog progressDialog;
	String messageTitle;
	String messageBody;
	private String announcementUri;

	Handler handler = new AnnouncementMessageHandler(this);

	/**
	 * 	初始化组件
	 */
	private void initViews()
	{
		titleView = (TextView)findViewById(R.id.tv_ann_mess_title);
		contentView = (TextView)findViewById(R.id.tv_ann_mess);
		timeView = (TextView)findViewById(R.id.tv_ann_mess_time);
		//	添加返回按钮的点击事件监听器
		findViewById(R.id.iv_announcementmessage_back).setOnClickListener
			(new AnnouncementMessageBackClickListener(this));
		progressDialog = ProgressDialog.show(this, "", "正在加载,请稍候...", true,
				true);
		progressDialog.dismiss();
		new AnnouncementMessagePresenter(this).requestDetail(announcementUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_announcement_message);
		Intent intent = getIntent();
		// This is read before initViews because initViews sends the request with this value. If
		// the extra is missing, the value stays null.
		announcementUri = intent.getStringExtra("announcementUri");
		initViews();
	}
}
