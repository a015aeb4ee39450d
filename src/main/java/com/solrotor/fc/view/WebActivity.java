/*
 * Shows a page in a WebView under a title bar. onCreate takes the address and title from AppState,
 * so they must be set before this activity starts. initViews then configures the WebView, loads
 * the page, opens a spinner dialog and sends message 0 to WebActivityHandler.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrotor.fc.login.AppState;
import com.solrotor.sz.R;

public class WebActivity extends Activity {

	private TextView titleView;
	private WebView webView;

	private String url;
	private String pageTitle;
	ProgressDialog progressDialog;

	Handler handler = new WebActivityHandler(this);

	private void initViews() {

		titleView = (TextView) findViewById(R.id.tv_web_title);
		webView = (WebView) findViewById(R.id.wv_webview);
		
		findViewById(R.id.iv_web_back).setOnClickListener(new WebBackClickListener(this));

		// pageTitle is already set here because onCreate assigns it before calling initViews.
		titleView.setText(pageTitle);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据载入中，请稍候!！");

		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置javaScript
		webSettings.setLoadsImagesAutomatically(true);// 设置加载图片
		webSettings.setAllowFileAccess(true);
		webView.setWebChromeClient(new WebProgressClient(this));
		// loadUrl returns at once, and the page loads while the dialog is shown.
		webView.loadUrl(url);
		progressDialog.show();
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);

		// The AppState values are read once, so later changes do not affect this screen.
		url = AppState.webUrl;
		pageTitle = AppState.webTitle;

		initViews();
	}
}
