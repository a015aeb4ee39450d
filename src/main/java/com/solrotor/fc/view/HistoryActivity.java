/*
 * Lists the signed-in user's scan history. onCreate requests QueryScanRec for AppState.userId
 * through HistoryPresenter. initViews binds a HistoryAdapter and routes row taps to this class. A
 * tapped row's record is handed to HistoryItemActivity as a Serializable extra, and back leaves
 * for MainActivity.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.solrotor.fc.bean.HistoryInfos;
import com.solrotor.fc.login.AppState;
import com.solrotor.sz.R;

public class HistoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ProgressDialog progressDialog;

	/**
	 * 	历史记录列表
	 */
	private ListView historyListView;
	/**
	 * 	历史记录List信息类
	 */
	HistoryInfos historyInfos;
	
	Handler handler = new HistoryActivityHandler(this);
	
	/**
	 * 	初始化组件
	 */
	final void initViews()
	{
		//	添加返回按钮点击事件监听器
		findViewById(R.id.iv_history_back).setOnClickListener(this);
		historyListView = (ListView)findViewById(R.id.lv_history);
		//	为ListView设置历史记录适配器
		HistoryAdapter historyAdapter = new HistoryAdapter(this);
		historyListView.setAdapter(historyAdapter);
		//	将ListView的Item的点击事件监听器设置为当前类
		historyListView.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first, and then MainActivity is started from
		// the application context.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_history_back:
			onBackPressed();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history);
		// For user ID 42 the address ends in /QueryScanRec?UserID=42. The user is identified in
		// the address, while the password travels separately.
		String urlxx = getString(R.string.IP) + getString(R.string.ServletPath)
				+ "/QueryScanRec?UserID=" + AppState.userId;
		progressDialog = ProgressDialog.show(this, "", "正在加载,请稍候...", true, true);
		progressDialog.dismiss();
		HistoryPresenter presenter = new HistoryPresenter(this);
		// The password goes in the POST body, not in the address.
		presenter.requestHistory(urlxx, new RequestParams("UserPassword", AppState.userPassword));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// historyInfos must be set before a row is tapped. The record at the tapped position is
		// read for the address parts and is also passed on, so HistoryItemActivity receives it
		// under the "historyInfo" key that it reads in onCreate.
		Intent mIntent = new Intent(getApplicationContext(), HistoryItemActivity.class);
		//	拼接服务器请求路径
		String urlxx = getString(R.string.IP) + getString(R.string.ServletPath)
				+ "/GetQueryDetailInfo?UserID=" + AppState.userId + "&UserPassword="
				+ AppState.userPassword + "&TableTag=" + historyInfos.getRec()
				.get(position).getStrTableTag() + "&RecTag="
				+ historyInfos.getRec().get(position).getIrecTag();
		Bundle bundle = new Bundle();
		bundle.putSerializable("historyInfo", historyInfos.getRec().get(position));
		mIntent.putExtras(bundle);
		//	开启发票历史消息界面
		startActivity(mIntent);
	}

}
