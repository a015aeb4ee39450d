/*
 * Process-wide static session and settings: sign-in identity, key-preparation flags, server
 * addresses and fixed user messages. init must run before any address is read. Until then all
 * three addresses are null, and each one is built from the one before it.
 */
package com.solrotor.fc.login;

import android.content.Context;

import com.solrotor.sz.R;

/**
 * 会话与设置（静态）。userId 为 "0" 表示未登录。
 */
public class AppState {
	public static String userId = "0";
	public static String userPassword = "";
	public static String openId = "";
	public static String unionId = "";
	public static String nickname = "";
	public static boolean userBound = false;

	// keyFailed stays true when preparing the key fails; keyReady turns true once it is ready.
	public static boolean keyFailed = false;
	public static boolean keyReady = false;

	public static String serverAddress;
	public static String servletUrl;
	public static String serviceUrl;

	// 网页界面显示的地址和标题
	public static String webUrl;
	public static String webTitle;

	public static final String networkErrorMessage = "网络不可用,请检查网络设置!";
	public static final String queueBusyMessage = "服务器繁忙,请稍后再试!";
	public static final String redeemTooFrequentMessage = "兑奖过于频繁,请一分钟后再试!";

	public static void init(Context context) {
		serverAddress = context.getString(R.string.IP);
		servletUrl = serverAddress + context.getString(R.string.ServletPath);
		// serviceUrl extends servletUrl, so changing ServletPath moves both.
		serviceUrl = servletUrl + "/XmlService";
	}
}
