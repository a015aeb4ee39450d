/*
 * Runs the startup screen. onCreate starts a background key setup, shows the installed version
 * and, when a network is available, asks the server whether an update exists; without a network it
 * queues message 3 after two seconds. Results come back as numbered messages on handler, which
 * either show the update dialog or lead to goToMain. Accepting the update downloads an APK, and
 * installApk hands it to the system installer only if its package and signatures match this app.
 * The version reply fills downloadUrl, updateInfo and newVersion before the dialog and the
 * download read them.
 */
package com.solrotor.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solrotor.fc.util.NetworkUtil;
import com.solrotor.sz.R;

import net.tsz.afinal.FinalHttp;

import java.io.File;
import java.util.Arrays;

public class SplashActivity extends Activity {
	/**
	 * Created during construction on the main thread, so work posted from the HTTP callbacks runs
	 * its UI steps on that thread.
	 */
	public Handler handler = new SplashHandler(this);
	/**
	 * Only one path in onCreate queues this shared message: the version reply or the no-network
	 * branch.
	 */
	Message msg = Message.obtain();
	private TextView versionNumberView;
	TextView updateInfoTextview;
	String newVersion, updateTime, downloadUrl, updateInfo;
	AlertDialog updateDialog;

	void installApk(File file) {
		// A file that fails the check is deleted so it does not stay in storage, and startup
		// continues to main.
		if (!isSignedLikeInstalledApp(this, file)) {
			file.delete();
			Toast.makeText(getApplicationContext(), "安装包校验失败",
					Toast.LENGTH_SHORT).show();
			goToMain();
			return;
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivityForResult(intent, 0);
	}

	/**
	 * True only when the archive parses, declares this app's package name and has at least one
	 * signature, and that array equals the installed signatures element by element in the same
	 * order; any other case, including the installed package not being found, gives false.
	 */
	public static boolean isSignedLikeInstalledApp(Context context, File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			Signature[] own = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			return archive.signatures != null && archive.signatures.length > 0
					&& own != null && Arrays.equals(archive.signatures, own);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	void goToMain() {
		// Message 4 opens MainActivity after one second; the handler skips it once the activity is
		// finishing, so several calls open main only once.
		handler.sendEmptyMessageDelayed(4, 1000);
	}

	@Override
	public void onBackPressed() {
		goToMain();
	}

	/**
	 * Gives the empty string when the package info cannot be found, and that value then goes into
	 * the version query and the comparison.
	 */
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String packName = context.getPackageName();
		String ver = "";
		try {
			ver = pm.getPackageInfo(packName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}

	void downloadUpdate() {
		FinalHttp http = new FinalHttp();
		File file;
		String extStorageState = Environment.getExternalStorageState();
		// Without mounted external storage, the file goes to the app's own files directory.
		if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(), "Peng.apk");
		} else {
			file = new File(getFilesDir(), "Peng.apk");
		}
		// 文件保存路径
		String path = file.getAbsolutePath();
		// The text view is made visible so DownloadHandler.onLoading can write the percentage into
		// it.
		updateInfoTextview.setVisibility(View.VISIBLE);
		http.download(downloadUrl, path, new DownloadHandler(this));
	}

	public void showUpdateDialog() {
		DialogInterface.OnClickListener listener = new UpdateDialogListener(this);
		// Both buttons share one listener, which tells them apart by button id; cancelling the
		// dialog with back goes to main through UpdateCancelListener.
		updateDialog = new AlertDialog.Builder(SplashActivity.this)
				.setTitle("有新版本是否替换安装")
				.setMessage("更新信息:" + updateInfo + "\r\n版本号:" + newVersion)
				.setCancelable(true).setPositiveButton("确定", listener)
				.setOnCancelListener(new UpdateCancelListener(this))
				.setNegativeButton("取消", listener).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Key setup runs beside the version check, and nothing here waits for it to end.
		Thread mThread = new Thread(new StartupTask(this));
		mThread.start();

		setContentView(R.layout.activity_splash);
		versionNumberView = (TextView) findViewById(R.id.tv_splash_version);
		versionNumberView.setText("版本号:" + getVersionName(this));
		updateInfoTextview = (TextView) findViewById(R.id.tv_splash_update);

		// Example: with installed version 2.1 the query ends in
		// /CheckVersion?VerCheckVersionsion=2.1&PhoneType=1, after the IP and ServletPath strings.
		final String path = new StringBuilder(getString(R.string.IP))
				.append(getString(R.string.ServletPath))
				.append("/CheckVersion?VerCheckVersionsion=")
				.append(getVersionName(this)).append("&PhoneType=1").toString();

		// Without a network, message 3 shows the error after two seconds and goToMain adds one
		// more second.
		if (NetworkUtil.isNetworkAvailable(this)) {
			VersionChecker versionChecker = new VersionChecker(this);
			versionChecker.checkVersion(path);
		} else {
			msg.what = 3;
			Toast.makeText(getApplicationContext(), "检查网络中...",
					Toast.LENGTH_SHORT).show();
			handler.sendMessageDelayed(msg, 2000);
		}
	}

}
