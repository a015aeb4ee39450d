package com.solrotor.fc.view;

import android.widget.Toast;

import java.io.File;

class ApkDownloadCallback extends net.tsz.afinal.http.a_2<File> {
	final MoreActivity moreActivity;

	ApkDownloadCallback(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
	}

	public void a(long total, long current) {
		int x = (int) ((current * 100) / total);
		moreActivity.progressDialog.setProgress(x);
		super.a(total, current);
	}

	public void a(File t) {
		moreActivity.progressDialog.dismiss();
		Toast.makeText(moreActivity.getApplicationContext(), "下载成功,替换安装", 0)
				.show();
		moreActivity.install(t);
		super.a(t);
	}

	@Override
	public void a(Throwable t, int errorNo, String strMsg) {
		t.printStackTrace();
		super.a(t, errorNo, strMsg);
	}
}
