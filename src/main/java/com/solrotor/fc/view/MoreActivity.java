/*
 * Screen for the update check and for the list of links that the server supplies. onCreate starts
 * the link request, and the list dialog opens only once netInfoReady is set, so netInfos is read
 * only then. Tapping the version line sends a CheckVersion request with the running version name.
 * showUpdateDialog shows promptStr, version and updatetime; its confirm button downloads
 * downloadAddress to update.apk through ApkDownloadCallback. install checks the archive before
 * handing it to the system installer. The activity listens to both the link list and the update
 * dialog, and which tells them apart.
 */
package com.solrotor.fc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solrotor.fc.bean.MoreNetInfos;
import com.solrotor.fc.login.AppState;
import com.solrotor.splash.SplashActivity;
import com.solrotor.sz.R;

import net.tsz.afinal.FinalHttp;

import java.io.File;

/**
 * 更多：检查更新（下载并安装）和相关链接（在 WebActivity 中打开）。
 */
public class MoreActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {

	Handler handler = new MoreHandler(this);
	ProgressDialog progressDialog;
	boolean netInfoReady;
	MoreNetInfos netInfos;
	String downloadAddress, updatetime, promptStr, version;

	String currentVersion() {
		return SplashActivity.getVersionName(this);
	}

	void showUpdateDialog() {
		new AlertDialog.Builder(this).setTitle("有新版本是否替换安装")
				.setMessage("更新信息:" + promptStr + "\r\n版本号:" + version + "\r\n更新时间:" + updatetime)
				.setCancelable(false).setPositiveButton("确定", this).setNegativeButton("取消", this).show();
	}

	/**
	 * Installs the archive only if its package name and signatures match the running app;
	 * otherwise it is deleted.
	 */
	void install(File file) {
		// A rejected archive is deleted at once, so it does not remain in storage.
		if (!SplashActivity.isSignedLikeInstalledApp(this, file)) {
			file.delete();
			Toast.makeText(getApplicationContext(), "安装包校验失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// A file Uri with the package-archive MIME type asks the system installer to open the
		// file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		((TextView) findViewById(R.id.tv_more_version)).setText("检查更新(当前版本:" + currentVersion() + ")");
		findViewById(R.id.iv_more_back).setOnClickListener(this);
		findViewById(R.id.tv_more_version).setOnClickListener(this);
		findViewById(R.id.tv_more_netinfo).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		// Horizontal bar with a range of 0 to 100.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载...");
		progressDialog.setMax(100);

		new MoreNetInfoRequest(this).sendRequest(AppState.servletUrl + "/GetNetInfo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more_back:
			finish();
			break;
		case R.id.tv_more_version:
			new MoreVersionRequest(this).sendRequest(AppState.servletUrl
					+ "/CheckVersion?VerCheckVersionsion=" + currentVersion() + "&PhoneType=1");
			break;
		case R.id.tv_more_netinfo:
			if (netInfoReady) {
				// Titles are built in netInfos.getRec() order, so a tapped index maps straight
				// back to the same record.
				String[] titles = new String[netInfos.getRec().size()];
				for (int i = 0; i < titles.length; i++) {
					titles[i] = netInfos.getRec().get(i).getStrTitle();
				}
				new AlertDialog.Builder(this).setTitle("相关链接").setItems(titles, this).show();
			} else {
				Toast.makeText(getApplicationContext(), "正在加载,请稍候...", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * which is a link's index in the link list, or a button of the update dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// List taps give an index of 0 or more, while dialog buttons give negative constants
		// (BUTTON_POSITIVE is -1), so one method serves both dialogs.
		if (which >= 0) {
			AppState.webUrl = netInfos.getRec().get(which).getStrUrl();
			AppState.webTitle = netInfos.getRec().get(which).getStrTitle();
			startActivity(new Intent(getApplicationContext(), WebActivity.class));
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			File dir = getExternalFilesDir(null);
			// getExternalFilesDir returns null when external storage is unavailable, and then the
			// app's internal files directory is used.
			File file = new File(dir != null ? dir : getFilesDir(), "update.apk");
			new FinalHttp().download(downloadAddress, file.getAbsolutePath(), new ApkDownloadCallback(this));
		} else {
			// The cancel button, or any other negative value, only closes the progress dialog.
			progressDialog.dismiss();
		}
	}
}
