/*
 * Signs the user in from an OAuth authorization code on a background thread. The code is exchanged
 * for a token, the token for the user's profile, and the profile for the app server's user id. A
 * missing reply or JSON field aborts with a printed stack trace. A status other than "true" aborts
 * silently.
 */
package com.solrotor.fc.login;

import android.os.Handler;
import android.os.Looper;

import com.solrotor.fc.net.ServerFetcher;
import com.solrotor.fc.view.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auth code → access token and openid → user info → the app server's user id. On success fills
 * AppState and calls MainActivity.onSignedIn() on the main thread; on failure AppState stays as it
 * was.
 */
public class WeChatLogin {
	public static final String APP_ID = "wx0000000000000000";
	public static final String APP_SECRET = "00000000000000000000000000000000";

	public void requestAccessToken(String code) {
		// Each call starts its own thread, and nothing stops two sign-ins from running at once.
		new Thread(new SignInRunnable(code)).start();
	}

	static class SignInRunnable implements Runnable {
		final String code;

		SignInRunnable(String code) {
			this.code = code;
		}

		public void run() {
			try {
				JSONObject token = fetchJson(AppState.serverAddress
						+ "/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
						+ "&code=" + URLEncoder.encode(code, "UTF-8")
						+ "&grant_type=authorization_code");
				JSONObject user = fetchJson(AppState.serverAddress
						+ "/sns/userinfo?access_token=" + token.getString("access_token")
						+ "&openid=" + token.getString("openid"));
				String openId = user.getString("openid");
				String unionId = user.getString("unionid");
				String nickname = user.getString("nickname");
				JSONObject login = fetchJson(AppState.servletUrl
						+ "/WxLogin?openId=" + openId + "&unionId=" + unionId
						+ "&nickName=" + URLEncoder.encode(nickname, "UTF-8"));
				if (!"true".equals(login.getString("status"))) {
					return;
				}
				// AppState is written before the post below, so onSignedIn already sees the new
				// user id.
				AppState.userId = login.getString("userId");
				AppState.openId = openId;
				AppState.unionId = unionId;
				AppState.nickname = nickname;
				AppState.userBound = true;
				new Handler(Looper.getMainLooper()).post(new SignedInRunnable());
			} catch (JSONException e) {
				// getString throws this for a missing key, and fetchJson throws it for a missing
				// reply, so either ends the sign-in here.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported, so encode does not fail in practice; the catch exists
				// only because the method declares the exception.
				e.printStackTrace();
			}
		}

		private JSONObject fetchJson(String url) throws JSONException {
			String reply = new ServerFetcher().fetch(url);
			if (reply == null) {
				// Turning a failed fetch into a JSONException lets run's single catch cover both
				// missing replies and malformed JSON.
				throw new JSONException("no reply: " + url);
			}
			return new JSONObject(reply);
		}
	}

	static class SignedInRunnable implements Runnable {
		public void run() {
			MainActivity.onSignedIn();
		}
	}
}
