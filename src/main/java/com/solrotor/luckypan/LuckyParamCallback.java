/*
 * Stores the reply text on the activity and posts message 0 for LuckyHandler to parse. A failed
 * request posts nothing, so the labels keep their starting text.
 */
package com.solrotor.luckypan;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获取用户幸运一把的机会数和未兑换金额回调函数
 * 
 */
class LuckyParamCallback extends TextHttpResponseHandler {
	final LuckyRequester owner;

	LuckyParamCallback(LuckyRequester owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		owner.activity.paramResponse = response;
		// 发送结果返回的消息给主消息管理者
		owner.activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String response, Throwable t) {

	}

}
