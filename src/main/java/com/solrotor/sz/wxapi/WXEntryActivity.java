package com.solrotor.sz.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.WeChatLogin;
import com.solrotor.fc.view.MainActivity;
import com.tencent.b.b.d.a_2;
import com.tencent.b.b.f.g;
import com.tencent.b.b.h.b;

/**
 * Handles results handed over by MainActivity.wxApi and finishes after each request or response.
 */
public class WXEntryActivity extends Activity implements b {
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest delivery when the activity is reused.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		MainActivity.wxApi.a(intent, this);
	}

	@Override
	public void a(a_2 req) {
		finish();
	}

	@Override
	public void a(com.tencent.b.b.d.b resp) {
		System.out.println("=================");
		String OpenId = null;
		String code = null;
		switch (resp.a) {
			case 0://用户同意
				AppState.userBound = true;
				OpenId = resp.d;
				// The cast to g happens only for result 0. The code then goes to WeChatLogin.
				code = ((g)resp).e;
				System.out.println("微信确认登录返回的openId："+OpenId);
				WeChatLogin weChatLogin=new WeChatLogin();
				weChatLogin.requestAccessToken(code);
				break;
			case -2://用户取消
				System.out.println("用户取消");
				break;
			case -4://认证失败
				System.out.println("失败");
				break;
			default:
				break;
		}
		// Runs for every result, including unlisted ones.
		finish();
	}

}
