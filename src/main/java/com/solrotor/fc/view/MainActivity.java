/*
 * Main screen that sends all eight buttons through one onClick switch, shows a three-page colour
 * banner and a notice dialog, and restores the saved user from the "user" preferences. Sign-in
 * state lives in AppState, where a userId of "0" means signed out. Static view and editor fields
 * let the static onSignedIn save a login and refresh the header. Scan and manual input first need
 * AppState.keyReady, while history and rewards first need a signed-in user. onCreate also starts a
 * daemon slide thread, which onDestroy interrupts, and sends two server requests.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotor.fc.bean.ServerStatus;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.WeChatLogin;
import com.solrotor.fc.scan.camera.CaptureActivity;
import com.solrotor.fc.view.reward.RewardResultActivity;
import com.solrotor.sz.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WeChatApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：轮播图、滚动公告、服务器状态、微信登录/退出、扫码、手动查验、查验记录、我的奖品、更多。
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public static WeChatApi wxApi;
	/**
	 * Static so the static onSignedIn and showUser can reach them; each onCreate replaces them
	 * with the newest activity's views.
	 */
	static View loginView;
	static View userInfoLayout;
	static View logoutView;
	/**
	 * Static so that onSignedIn, which has no activity, saves to the same preferences.
	 */
	static SharedPreferences.Editor preferencesEditor;

	/**
	 * Receives the codes 15 and 16 that MainKeyWaitRunnable sends once the key has been prepared.
	 */
	Handler handler = new MessageHandler(this);
	ViewPager viewPager;
	List<ImageView> bannerViews = new ArrayList<ImageView>();
	TextView noticeTextView;
	String platformNotice = "";
	String userMessage = "";
	/**
	 * Items of the notice dialog; NoticeDialogClickListener is given the tapped item's index.
	 */
	String[] noticeTexts = { "1.平台公告:示例单位二维码发票内测公告", "2.通告:示例单位关于调整有奖发票模式的通告" };
	ServerStatus serverStatus = new ServerStatus();
	private TextView serverStatusView;
	ProgressDialog loadingDialog;
	View primaryActionView;
	View secondaryActionView;
	private Thread slideThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any other AppState field is read below.
		AppState.init(this);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// Built with the application context, so the static field holds no reference to this
		// activity.
		wxApi = new WeChatApi(getApplicationContext(), WeChatLogin.APP_ID);
		loginView = findViewById(R.id.tv_main_login);
		userInfoLayout = findViewById(R.id.ll_main_userinfo);
		logoutView = findViewById(R.id.tv_main_logout);
		noticeTextView = (TextView) findViewById(R.id.tv_main_notice);
		serverStatusView = (TextView) findViewById(R.id.tv_main_status);
		primaryActionView = findViewById(R.id.bt_main_scan);
		secondaryActionView = findViewById(R.id.bt_main_input);
		viewPager = (ViewPager) findViewById(R.id.vp_main_banner);

		int[] bannerColors = { Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x43, 0xA0, 0x47) };
		// Adds one solid-colour ImageView page per entry, in array order.
		for (int color : bannerColors) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundColor(color);
			bannerViews.add(imageView);
		}
		viewPager.setAdapter(new BannerPagerAdapter(this));

		int[] clickIds = { R.id.tv_main_login, R.id.tv_main_logout, R.id.tv_main_notice, R.id.bt_main_scan,
				R.id.bt_main_input, R.id.bt_main_history, R.id.bt_main_reward, R.id.bt_main_more };
		// All eight ids share this activity as listener, and onClick tells them apart by view id.
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在加载,请稍候...");

		// 恢复保存的登录信息
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Missing keys fall back to "" and "0", so a fresh install starts signed out. userBound is
		// true exactly when a saved userId other than "0" exists.
		preferencesEditor = preferences.edit();
		AppState.openId = preferences.getString("OPENID", "");
		AppState.unionId = preferences.getString("UNIONID", "");
		AppState.nickname = preferences.getString("NICKNAME", "");
		AppState.userId = preferences.getString("USERID", "0");
		AppState.userBound = !"0".equals(AppState.userId);
		// Needs the static views assigned above.
		showUser();

		slideThread = new Thread(new AutoSlideRunnable(this));
		// Marked daemon so it cannot keep the process alive; onDestroy interrupts it.
		slideThread.setDaemon(true);
		slideThread.start();
		// A signed-out user sends userId=0.
		new MainRequestHelper(this).sendRequest(AppState.servletUrl + "/GetUserRollMsg?userId=" + AppState.userId);
		new ServerStatusTask(this).execute(new String[] { AppState.servletUrl + "/GetServerStatus" });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		slideThread.interrupt();
	}

	/**
	 * Called by WeChatLogin on the main thread once AppState holds the signed-in user.
	 */
	public static void onSignedIn() {
		// preferencesEditor and the views are set in onCreate, so this must not run before an
		// activity has been created. commit writes synchronously, so the values are stored before
		// the header changes.
		preferencesEditor.putString("OPENID", AppState.openId);
		preferencesEditor.putString("UNIONID", AppState.unionId);
		preferencesEditor.putString("NICKNAME", AppState.nickname);
		preferencesEditor.putString("USERID", AppState.userId);
		preferencesEditor.commit();
		showUser();
	}

	private static void showUser() {
		// Same "0" test as onCreate and signedIn().
		boolean signedIn = !"0".equals(AppState.userId);
		((TextView) userInfoLayout.findViewById(R.id.tv_main_nickname)).setText(AppState.nickname);
		// INVISIBLE keeps the user block's space while signed out. Login and logout swap with
		// GONE, so exactly one of them shows. The nickname is set even when signed out, "" by
		// default.
		userInfoLayout.setVisibility(signedIn ? View.VISIBLE : View.INVISIBLE);
		loginView.setVisibility(signedIn ? View.GONE : View.VISIBLE);
		logoutView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
	}

	void updateViews() {
		// For title "A" and content "B" the view reads "A:B".
		serverStatusView.setText(serverStatus.getTitle() + ":" + serverStatus.getContent());
		serverStatusView.setVisibility(View.VISIBLE);
	}

	/**
	 * True when the key is ready. Otherwise shows loadingDialog and prepares it on a thread, which
	 * then sends code (15 or 16) to repeat the tap.
	 */
	private boolean keyReady(int code) {
		// Fast path: when the key is ready, the caller opens its screen at once.
		if (AppState.keyReady) {
			return true;
		}
		loadingDialog.show();
		// The tap itself returns false and opens nothing; the worker's code reaches handler only
		// after loading finishes.
		new Thread(new MainKeyWaitRunnable(this, code)).start();
		return false;
	}

	/**
	 * 查验记录和我的奖品需要登录，未登录时提示登录。
	 */
	private boolean signedIn() {
		if (!"0".equals(AppState.userId)) {
			return true;
		}
		// One listener serves both buttons and is told which one through its which argument.
		ConfirmDialogClickListener listener = new ConfirmDialogClickListener(this);
		new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登录")
				.setPositiveButton("登录", listener).setNegativeButton("取消", listener).show();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main_login:
			// Only sends the authorization request through wxApi; the answer is handled outside
			// this class.
			SendAuth.Req loginRequest = new SendAuth.Req();
			loginRequest.scope = "snsapi_userinfo";
			loginRequest.state = "fpcy_login";
			wxApi.sendReq(loginRequest);
			break;
		case R.id.tv_main_logout:
			LogoutDialogClickListener logoutListener = new LogoutDialogClickListener(this);
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出登录吗?")
					.setPositiveButton("确定", logoutListener).setNegativeButton("取消", logoutListener).show();
			break;
		case R.id.tv_main_notice:
			new AlertDialog.Builder(this).setTitle("公告")
					.setItems(noticeTexts, new NoticeDialogClickListener(this)).show();
			break;
		case R.id.bt_main_scan:
			// When the key is not ready, the first tap only shows the dialog. Code 15 (scan) or 16
			// (input) tells the handler which tap to repeat.
			if (keyReady(15)) {
				startActivity(new Intent(getApplicationContext(), CaptureActivity.class));
			}
			break;
		case R.id.bt_main_input:
			if (keyReady(16)) {
				startActivity(new Intent(getApplicationContext(), InputResultActivity.class));
			}
			break;
		case R.id.bt_main_history:
			// History and rewards require a userId other than "0"; otherwise a login prompt
			// appears instead.
			if (signedIn()) {
				startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
			}
			break;
		case R.id.bt_main_reward:
			if (signedIn()) {
				startActivity(new Intent(getApplicationContext(), RewardResultActivity.class));
			}
			break;
		case R.id.bt_main_more:
			// More needs neither the key nor a login.
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
			break;
		default:
			break;
		}
	}
}
