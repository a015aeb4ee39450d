/*
 * Applies each list reply to UnavailableRewardFragment, sharing its unavailableList, pageNow,
 * hasMore, adapter and progressDialog fields. onStart shows a cancelable loading dialog only for
 * an initial load of an empty list; onSuccess parses the XML and shows content or the empty state;
 * onFailure rolls back a failed load-more page or re-shows the rows already held. Both result
 * paths end in finishRequest with a success flag and then onFinish, which dismisses the dialog.
 */
package com.solrotor.fc.view.reward;

import android.app.Activity;
import android.app.ProgressDialog;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solrotor.fc.view.reward.adapter.UnavailableRewardAdapter;
import com.solrotor.fc.view.reward.adapter.UnavailableRewardItem;
import com.solrotor.fc.view.reward.parser.RewardXmlParser;
import com.solrotor.fc.view.reward.view.MessageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.jdom.JDOMException;

/**
 * Handles list responses for UnavailableRewardFragment. MODE_REFRESH and MODE_INIT replace
 * unavailableList, and other modes append to it. A reply that cannot be parsed is handled as a
 * failed request.
 */
class UnavailableRewardResponseHandler extends TextHttpResponseHandler {

	final UnavailableRewardFragment fragment;
	private final int requestType;

	UnavailableRewardResponseHandler(UnavailableRewardFragment fragment, int requestType) {
		this.fragment = fragment;
		this.requestType = requestType;
	}

	// 请求开始
	@Override
	public void onStart() {
		if (requestType == fragment.MODE_INIT
				&& (fragment.unavailableList == null || fragment.unavailableList.size() <= 0)) {
			// The dialog is skipped while the activity is finishing; fragment.context must be an
			// Activity for this cast.
			if(!((Activity) fragment.context).isFinishing()){
				fragment.progressDialog = ProgressDialog.show(fragment.context, "", "正在加载,请稍候...", true, true);
			}
			// States are hidden even when the dialog is skipped.
			fragment.hideAllStates();
		}
	}

	// 请求成功
	@Override
	public void onSuccess(int statusCode, Header[] headers, String msg) {
		if (requestType == fragment.MODE_REFRESH || requestType == fragment.MODE_INIT) {// 下拉刷新
			try {
				fragment.unavailableList = RewardXmlParser.parseUnavailableList(msg);
			} catch (JDOMException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, msg, e);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, msg, e);
				return;
			}
			if (fragment.unavailableList != null && fragment.unavailableList.size() > 0) {
				fragment.showContent();
				// A new adapter is built because unavailableList now refers to the parser's list,
				// not the one an earlier adapter was built on.
				fragment.adapter = new UnavailableRewardAdapter(fragment.context,fragment.unavailableList);
				fragment.listView.setAdapter(fragment.adapter);
				// E.g. pageSize 20: 20 rows leave hasMore true, while 5 rows mark this as the last
				// page.
				if (fragment.unavailableList.size() < fragment.pageSize) {// 表示返回的是最后一页
					fragment.hasMore = false;
				} else {
					fragment.hasMore = true;
				}
			} else {
				fragment.showEmptyState();
			}
		} else {// 加载更多，将本次返回的数据追加到列表
			// Load-more only notifies the existing adapter after appending to the list it was
			// built on, so it needs an adapter from an earlier replacing load; a null parse result
			// appends nothing.
			List<UnavailableRewardItem> list = new ArrayList<UnavailableRewardItem>();
			try {
				list = RewardXmlParser.parseUnavailableList(msg);
			} catch (JDOMException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, msg, e);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, msg, e);
				return;
			}
			if (list != null) {
				if (list.size() < fragment.pageSize) {// 表示返回的是最后一页
					fragment.hasMore = false;
				} else {
					fragment.hasMore = true;
				}
				fragment.unavailableList.addAll(list);
				// Clearing the page list leaves unavailableList untouched, because addAll has
				// already added the items.
				list.clear();
			}
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.finishRequest(requestType, true);
		onFinish();
	}

	// 请求失败
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		if(requestType == fragment.MODE_LOAD_MORE){
			// Reverses the increment from UnavailableRewardLoadMoreListener, e.g. pageNow 4 back
			// to 3, so the failed page is asked for again.
			fragment.pageNow = fragment.pageNow-1;
		}else{
			// A failed replacing load, including a parse failure, never reassigned
			// unavailableList, so existing rows are re-shown; with none, showRegetState is used.
			if (fragment.unavailableList != null && fragment.unavailableList.size() > 0) {
				fragment.showContent();
				fragment.adapter = new UnavailableRewardAdapter(fragment.context,fragment.unavailableList);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.showRegetState();
			}
		}
		fragment.finishRequest(requestType, false);
		MessageHelper.showMessage(fragment.context, "网络错误，请检测网络后重试!");
		onFinish();
	}

	// 请求结束
	@Override
	public void onFinish() {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
	}
}
