package com.solrotor.luckypan;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 拆红包请求类
 */
public class LuckyRequester {
	/**
	 * A new client is created for every requester, and each request builds a new requester.
	 */
	final LuckyActivity activity;
	/** 拆红包请求客户端 */
	public AsyncHttpClient client;

	public LuckyRequester(LuckyActivity activity) {
		this.activity = activity;
		this.client = new AsyncHttpClient();
	}

	/**
	 * 请求服务器，获取用户幸运一把的机会数和未兑换金额
	 * 
	 * @param url
	 *            请求服务器URL
	 * @param params
	 *            参数
	 */
	public void requestLuckyParam(String url, RequestParams params) {
		// The reply reaches LuckyParamCallback, which posts message 0.
		client.post(url, params, new LuckyParamCallback(this));
	}

	/**
	 * 请求服务器，确定用户抽奖结果
	 * 
	 * @param url
	 *            请求服务器URL
	 * @param params
	 *            参数
	 */
	public void requestInsertLuckyHB(String url, RequestParams params) {
		client.post(url, params, new LuckyResultCallback(this));
	}
}
