// Stand-in for the WeChat SDK's API object (what WXAPIFactory.createWXAPI hands out), with the
// members the app calls. No sign-in service exists here: a sign-in request is answered as approved
// with a fresh random auth code, delivered by starting the app's .wxapi.WXEntryActivity with the
// answer in the intent's extras. isWXAppInstalled()/openWXApp() ask the package manager for the
// WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WeChatApi {
	public static final String EXTRA_ERRCODE = "_wxapi_errcode";
	public static final String EXTRA_CODE = "_wxapi_code";
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private final Context context;

	/**
	 * The appId is ignored in this stub, unlike the WeChat SDK, which uses it to identify the app
	 * to WeChat.
	 */
	public WeChatApi(Context context, String appId) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The fields of req, such as scope and state, are ignored, so the answer never echoes a state
	 * back, unlike the SDK, which passes the request on to the WeChat app.
	 */
	public boolean sendReq(SendAuth.Req req) {
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
		intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
		context.startActivity(intent);
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
			return false;
		}
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
		resp.code = intent.getStringExtra(EXTRA_CODE);
		handler.onResp(resp);
		return true;
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean openWXApp() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
		if (launch == null) {
			return false;
		}
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launch);
		return true;
	}
}
