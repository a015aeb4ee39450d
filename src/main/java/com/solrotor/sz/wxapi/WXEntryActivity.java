/*
 * Receives WeChat SDK callbacks: each creation or new intent is passed to the shared
 * MainActivity.wxApi, which calls back onReq or onResp on this activity. A request just closes the
 * screen. An OK response marks the user as bound and passes the authorization code to WeChatLogin,
 * while cancel and denial are only logged; every response ends by finishing the activity.
 */
package com.solrotor.sz.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.WeChatLogin;
import com.solrotor.fc.view.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest launch before it is handled.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		MainActivity.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("=================");
		String OpenId = null;
		String code = null;
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK://用户同意
				// userBound is set before the token request is made.
				AppState.userBound = true;
				OpenId = resp.openId;
				// The cast to SendAuth.Resp happens only for result 0. The code then goes to WeChatLogin.
				code = ((SendAuth.Resp)resp).code;
				System.out.println("微信确认登录返回的openId："+OpenId);
				WeChatLogin weChatLogin=new WeChatLogin();
				weChatLogin.requestAccessToken(code);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
				System.out.println("用户取消");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED://认证失败
				System.out.println("失败");
				break;
			default:
				break;
		}
		finish();
	}

}
