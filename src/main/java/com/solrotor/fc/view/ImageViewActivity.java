/*
 * Shows one image under a title. onCreate reads the "Uri" and "Title" extras. initViews shows a
 * spinner dialog, posts message 0 to ImageViewHandler, and starts ImageDownloadTask on a new
 * thread for the address. The bitmap field starts as null.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotor.sz.R;

public class ImageViewActivity extends Activity{

	ImageView imageView;
	ProgressDialog progressDialog;
	private TextView titleView;
	private String title;
	Bitmap bitmap = null;
	private String imageUri;
	
	Handler handler = new ImageViewHandler (this);
	
	/**
	 * 	初始化组件并设置传入的值
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_web_title);
		imageView = (ImageView) findViewById(R.id.iv_imageview);
		//	添加返回按钮点击事件监听器
		findViewById(R.id.iv_web_back).setOnClickListener(new ImageViewBackClickListener(this));
		titleView.setText(title);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据载入中，请稍候!！");
		progressDialog.show();
		// The handler was created on the main thread, so this message is queued on its looper. It
		// is handled only after onCreate returns, while the download starts right away.
		handler.sendEmptyMessage(0);
		loadImage(imageUri);
	}
	
	/**
	 * 	图片加载方法
	 */
	public void loadImage(final String imageUri)
	{
		// Each call creates a fresh thread, which keeps the download off the UI thread. Calling
		// loadImage again starts another download.
		new Thread(new ImageDownloadTask(this, imageUri)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imageview);
		Intent intent = getIntent();
		// trim throws if either extra is absent.
		imageUri = intent.getStringExtra("Uri").trim();
		title = intent.getStringExtra("Title").trim();
		initViews();
	}
}
