/*
 * Shows the details of one history record. onCreate takes the HistoryInfo that HistoryActivity
 * stored under "historyInfo", and initViews wires the back arrow and fills the list through
 * HistoryItemAdapter. fieldLabels and getResultIcons each hold six entries, so every position in
 * one has a counterpart in the other.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotor.fc.bean.HistoryInfo;
import com.solrotor.sz.R;

public class HistoryItemActivity extends Activity implements View.OnClickListener {

	/**
	 * 	组件信息
	 */
	private ListView itemListView;
	
	HistoryInfo historyInfo;
	
	String[] fieldLabels = {"发票代码", "发票号码", "开票单位",
			"扫描时间", "查询次数", "发票状态"};
	
	private Handler handler = new HistoryItemActivityHandler(this);
	
	/**
	 * 	获取发票信息显示图标
	 */
	final int[] getResultIcons()
	{
		return new int[]
				{
					R.drawable.ic_result_1,
					R.drawable.ic_result_2,
					R.drawable.ic_result_3,	
					R.drawable.ic_result_4,
					R.drawable.ic_result_5,
					R.drawable.ic_result_6
				};
	}
	
	/** 
	 * 初始化组件
	 */
	final void initViews()
	{
		//	添加返回按钮点击事件监听器
		findViewById(R.id.iv_history_message_back).setOnClickListener(this);
		TextView titleView = (TextView)findViewById(R.id.tv_history_message);
		itemListView = (ListView)findViewById(R.id.lv_history_message);
		HistoryItemAdapter historyItemAdapter = new HistoryItemAdapter(this);
		// Setting the divider to null lets the rows sit flush, with no separator lines between
		// them.
		itemListView.setDivider(null);
		itemListView.setAdapter(historyItemAdapter);
	}

	@Override
	public void onClick(View v) {
		//	如果按下返回按钮,就关闭当前界面
		onBackPressed();
		// Only the back arrow is registered with this listener, so any click here leaves the
		// screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history_message);
		Intent intent = getIntent();
		historyInfo = (HistoryInfo)intent.getSerializableExtra("historyInfo");
		//	初始化组件
		initViews();
	}
}
