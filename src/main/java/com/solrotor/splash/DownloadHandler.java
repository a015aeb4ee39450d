package com.solrotor.splash;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

/**
 * Shows download progress, and on success passes the file to installApk for the signature check.
 * A failed download continues to main.
 */
class DownloadHandler extends AjaxCallBack<File> {
		final SplashActivity activity;

		DownloadHandler(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoading(long total, long current) {
			// 算出下载的百分比 注意调整long 和 int
			int progress =(int) ((current * 100) /total);
			activity.updateInfoTextview.setText("下载进度:" + progress + "%");
			super.onLoading(total, current);
		}

		@Override
		public void onSuccess(File t) {
			// 下载成功了
			// 安装新版本 弹出对话框
			Toast.makeText(activity.getApplicationContext(), "下载成功,替换安装", Toast.LENGTH_SHORT).show();
			activity.installApk(t);
			super.onSuccess(t);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			t.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
			activity.goToMain();
			super.onFailure(t, errorNo, strMsg);
		}
	}
