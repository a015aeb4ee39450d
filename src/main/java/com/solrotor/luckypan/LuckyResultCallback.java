/*
 * Hands a draw reply to the activity as exchangeResponse with message 1, or reports a failed
 * request as message 3, which LuckyHandler answers by landing the wheel on its thanks sector.
 */
package com.solrotor.luckypan;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 用户抽奖回调函数
 * 
 */
class LuckyResultCallback extends TextHttpResponseHandler {
	final LuckyRequester owner;

	LuckyResultCallback(LuckyRequester requester) {
		this.owner = requester;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		owner.activity.exchangeResponse = response;
		// 发送结果返回的消息给主消息管理者
		owner.activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onFailure(int statusCode,
			Header[] hearders, String response, Throwable e) {
		// 发送请求服务器失败的消息给主消息管理者
		owner.activity.handler.sendEmptyMessage(3);
	}

}
