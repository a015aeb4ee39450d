/*
 * Lets the user type an invoice code and number and query them. The commit button checks both
 * lengths, then encrypts code plus number, and the device IMEI, with ByteCodec. It builds a
 * QueryBarcodeInput address and passes it to InputResultPresenter. Signed-in users also get their
 * ID in the address and their password in the request body. The scan link goes back to
 * CaptureActivity.
 */
package com.solrotor.fc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solrotor.fc.util.NetworkUtil;
import com.solrotor.fc.bean.ResultBillInfo;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.ByteCodec;
import com.solrotor.fc.scan.camera.CaptureActivity;
import com.solrotor.sz.R;

@SuppressLint("NewApi")
public class InputResultActivity extends Activity implements View.OnClickListener {

	/**	
	 * 	输入发票代码
	 */
	private TextView codeView; 
	/**	
	 * 	输入发票号码
	 */
	private TextView numberView;
	
	/**	
	 * 	返回扫一扫界面的按钮
	 */
	private TextView scanView;
	
	ProgressDialog progressDialog;
	
	/**
	 * This is set when a request is sent. While it is true, further commit taps leave the switch
	 * without sending another request.
	 */
	boolean submitting = false;
	
	private String requestUrl;
	
	Handler handler = new InputResultHandler(this);
	ResultBillInfo billInfo;
	
	/**
	 * 	初始化组件
	 */
	private void initViews()
	{
		//	获得返回,提交等按钮
		ImageView backView = (ImageView)findViewById(R.id.iv_inputresult_back);
		codeView = (TextView)findViewById(R.id.et_inpturesult_code);
		numberView = (TextView)findViewById(R.id.et_inpturesult_num);
		Button commitButton = (Button)findViewById(R.id.bt_inpturesult_commit);
		backView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		//	手动扫描返回界面的按钮
		scanView = (TextView)findViewById(R.id.tv_inpturesult_scan);
		scanView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//	返回按钮
		case R.id.iv_inputresult_back:
			onBackPressed();
			break;
		case R.id.bt_inpturesult_commit:	//	提交按钮
			String code = codeView.getText().toString().trim();	//	获取发票代码
			String number = numberView.getText().toString().trim();	//	获取发票号码 
			// After trimming, the code must be exactly 12 characters and the number exactly 8. The
			// content itself is not checked, so "ABCDEFGHIJKL" passes the code test.
			if (code.length() != 12)	//	如果发票代码不合法,就提示
			{
				Toast.makeText(getApplicationContext(), "请输入正确的发票代码！！",
						Toast.LENGTH_SHORT).show();
			}
			else if (number.length() != 8)
			{
				Toast.makeText(getApplicationContext(), "请输入正确的发票号码！！",
						Toast.LENGTH_SHORT).show();
			} else {
				ByteCodec codec = new ByteCodec();
				// For code 123456789012 and number 12345678, the plaintext is the 20-character
				// string 12345678901212345678. Only its encrypted form goes into the address.
				String barcode = codec.encrypt(code + number);
				if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					TelephonyManager telephonyManager =
			        		(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			        String IMEIstring = telephonyManager.getDeviceId();
			        codec = new ByteCodec();
			        String IMEI = codec.encrypt(IMEIstring);
			        RequestParams params = null;
					// An empty nickname is treated as not signed in. In that case the address
					// carries only Barcode and Imei, and params stays null.
					if(AppState.nickname.isEmpty())
					{
						requestUrl = getString(R.string.IP) + getString(R.string.ServletPath)
								+ "/QueryBarcodeInput?Barcode=" + barcode + "&Imei=" + IMEI;
					}
					else
					{
						requestUrl = getString(R.string.IP) + getString(R.string.ServletPath)
								+ "/QueryBarcodeInput?Barcode=" + barcode + "&Imei=" + IMEI
								+ "&UserID=" + AppState.userId;
						// The password goes in the POST body, not in the address.
						params = new RequestParams("UserPassword", AppState.userPassword);
					}
					// The address is rebuilt before this check, so a repeated tap still overwrites
					// requestUrl but sends nothing.
					if (submitting) {
						break;
					}
					submitting = true;
					progressDialog = ProgressDialog.show(this, "", "正在加载,请稍候...", true, true);
					progressDialog.dismiss();
					new InputResultPresenter(this).requestInputResult(requestUrl, params);
				} else {
					Toast.makeText(getApplicationContext(),
							AppState.networkErrorMessage, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_inpturesult_scan:	//	返回扫一扫界面
			// finish removes this screen, so coming back from the scanner does not land here
			// again.
			startActivity(new Intent(getApplicationContext(), CaptureActivity.class));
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
		//	设置视图
		setContentView(R.layout.activity_resultinput);
		//	初始化组件
		initViews();
	}
}
