/*
 * Result screen for a scanned barcode. onCreate reads the scanned text from the intent.
 * loadBarcodeInfo then binds the views and buttons and, when a network is available, posts a query
 * built from the barcode, an encrypted device ID and, when AppState.nickname is non-empty, the
 * user ID. BarcodeQuery2Request sends it, and ScanResult2Handler later fills the views from
 * billInfo.
 */
package com.solrotor.fc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solrotor.fc.bean.ResultBillInfo;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.ByteCodec;
import com.solrotor.fc.util.NetworkUtil;
import com.solrotor.sz.R;

public class ScanResultActivity2 extends Activity {

	private String queryUrl;
	private String barcode;
	ProgressDialog progressDialog;

	TextView issueText;
	TextView billNumberText;
	TextView companyText;
	TextView timeText;
	TextView statusText;
	TextView numText;
	TextView explainText;
	ResultBillInfo billInfo;

	/**
	 * Created with the activity, so its messages run on the thread that built it.
	 */
	Handler handler = new ScanResult2Handler(this);

	@SuppressLint("NewApi")
	private void loadBarcodeInfo() {

		issueText = (TextView) findViewById(R.id.tv_tv_new1);
		billNumberText = (TextView) findViewById(R.id.tv_tv_new2);
		companyText = (TextView) findViewById(R.id.tv_tv_new3);
		timeText = (TextView) findViewById(R.id.tv_tv_new4);
		statusText = (TextView) findViewById(R.id.tv_tv_new5);
		numText = (TextView) findViewById(R.id.tv_tv_new6);
		explainText = (TextView) findViewById(R.id.tv_result_new_adderr);
		
		findViewById(R.id.iv_result_back).setOnClickListener(
				new ScanResult2BackClickListener(this));
		findViewById(R.id.bt_result_again).setOnClickListener(
				new ScanResult2AgainClickListener(this));

		// Without a network only a toast appears. No request is made, so the views keep their
		// layout text.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

			// 获取手机机器码
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			ByteCodec byteCodec = new ByteCodec();
			// The device ID leaves the phone only in the form produced by ByteCodec.encrypt.
			String enIMSI = byteCodec.encrypt(deviceId);
			RequestParams params = null;

			// AppState.nickname must not be null here. A non-empty nickname adds UserID to the
			// query and sends params with the request.
			if (!AppState.nickname.isEmpty()) {
				// Uri.encode keeps characters in the barcode from breaking the query; for example,
				// "A&B" is sent as "A%26B".
				queryUrl = getString(R.string.IP) + getString(R.string.ServletPath)
						+ "/QueryBarcodeNew?Barcode=" + Uri.encode(barcode)
						+ "&Imei=" + enIMSI
						+ "&" + "UserID=" + AppState.userId;
				// The password goes in the POST body, not in the address.
				params = new RequestParams("UserPassword", AppState.userPassword);
			} else {
				// Without a nickname, params stays null and no user fields are sent.
				queryUrl = getString(R.string.IP) + getString(R.string.ServletPath)
						+ "/QueryBarcodeNew?Barcode=" + Uri.encode(barcode)
						+ "&Imei=" + enIMSI;
			}

			progressDialog = ProgressDialog.show(ScanResultActivity2.this, "",
					"正在加载,请稍候...", true, true);
			progressDialog.dismiss();

			BarcodeQuery2Request barcodeQuery2Request = new BarcodeQuery2Request(this);
			// The request is asynchronous, so this method returns before any reply arrives.
			barcodeQuery2Request.sendRequest(queryUrl, params);
		} else {
			Toast.makeText(getApplicationContext(),
					AppState.networkErrorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before this call, since Android rejects feature requests
		// once content is set.
		setContentView(R.layout.activity_result);

		Intent intent = getIntent();
		// The caller must put the scanned text under "result"; a missing extra makes trim throw.
		barcode = intent.getStringExtra("result").trim();

		// Runs after setContentView because it looks up views in that layout.
		loadBarcodeInfo();
	}
}
