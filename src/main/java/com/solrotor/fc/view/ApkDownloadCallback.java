/*
 * Reports APK download progress in MoreActivity's progress dialog. On success it closes the
 * dialog, shows a toast and passes the downloaded file to MoreActivity.install.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import java.io.File;

class ApkDownloadCallback extends net.tsz.afinal.http.AjaxCallBack<File> {
	final MoreActivity moreActivity;

	ApkDownloadCallback(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
	}

	public void onLoading(long total, long current) {
		// Progress is a whole percent: 512 of 2048 bytes gives 51200 / 2048 = 25. A total of 0
		// would make this long division throw.
		int percent = (int) ((current * 100) / total);
		moreActivity.progressDialog.setProgress(percent);
		super.onLoading(total, current);
	}

	public void onSuccess(File t) {
		moreActivity.progressDialog.dismiss();
		Toast.makeText(moreActivity.getApplicationContext(), "下载成功,替换安装", Toast.LENGTH_SHORT)
				.show();
		moreActivity.install(t);
		super.onSuccess(t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		t.printStackTrace();
		super.onFailure(t, errorNo, strMsg);
	}
}
