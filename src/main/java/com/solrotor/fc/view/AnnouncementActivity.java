/*
 * Shows the announcement list: onCreate wires the back button and the list, builds the
 * GetAnnounLst address from the IP and ServletPath strings, and passes it to AnnouncementPresenter
 * along with this activity. Tapping a row whose HTML text is empty opens AnnouncementMessage with
 * a detail address built from that row's ID. The back button and the back key both lead to
 * MainActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solrotor.fc.util.NetworkUtil;
import com.solrotor.fc.bean.AnnouncementListInfos;
import com.solrotor.fc.login.AppState;
import com.solrotor.sz.R;

public class AnnouncementActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 	公告列表
	 */
	private ListView announcementListView;
	/**
	 * 	返回按钮
	 */
	private ImageView backButton;
	ProgressDialog progressDialog;

	/**
	 * 	公告信息列表
	 */
	AnnouncementListInfos announcementListInfos;
	
	Boolean loaded = false;

	/**
	 * 	handler对象
	 */
	Handler handler = new AnnouncementHandler(this);
	
	/**
	 * 	初始化界面
	 */
	final void initView() {
		System.out.println("initView");
		//	将公告列表信息和ListView结合起来进行显示
		AnnouncementAdapter announcementAdapter = new AnnouncementAdapter(this);
		announcementListView.setAdapter(announcementAdapter);
	}

	@Override
	public void onBackPressed() {
		// Back always goes to MainActivity, and finish removes this screen so it does not stay
		// underneath.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The network check only shows a toast. The switch below still runs, so the back button
		// also works offline.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					AppState.networkErrorMessage, Toast.LENGTH_SHORT).show();
		}
		switch (v.getId()) {
		case R.id.iv_announcement_back:	//	返回按钮
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_announcement);
		//	初始化界面
		backButton = (ImageView)findViewById(R.id.iv_announcement_back);
		backButton.setOnClickListener(this);
		announcementListView = (ListView)findViewById(R.id.lv_announcement);
		announcementListView.setOnItemClickListener(this);
		// The list address is the IP string, then ServletPath, then /GetAnnounLst, with no query
		// string.
		String announcementUri = getString(R.string.IP) + getString(R.string.ServletPath) + "/GetAnnounLst";
		progressDialog = ProgressDialog.show(this, "", "正在加载,请稍候...", true,
				true);
		progressDialog.dismiss();
		AnnouncementPresenter presenter = new AnnouncementPresenter(this);
		presenter.requestAnnouncement(announcementUri);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// announcementListInfos is never assigned in this class, so it must be filled before a row
		// is tapped, or this lookup throws. Only items with an empty HTML text open the detail
		// screen; tapping any other row does nothing. For an item with ID 7 the extra becomes IP +
		// ServletPath + "/GetDetailAnnoun?ID=7", and AnnouncementMessage reads it back under the
		// same key.
		if (announcementListInfos.getAnnounSimpleInfo().get(position).getStrHTML().isEmpty())
		{
			Intent mIntent = new Intent(getApplicationContext(), AnnouncementMessage.class);
			mIntent.putExtra("announcementUri", getString(R.string.IP) + getString(R.string.ServletPath) + 
					"/GetDetailAnnoun?ID=" + announcementListInfos.getAnnounSimpleInfo()
					.get(position).getIid());
			startActivity(mIntent);
		}
	}

}
