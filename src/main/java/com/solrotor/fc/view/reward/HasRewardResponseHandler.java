/*
 * Turns the server's XML reply for one list request into HasRewardFragment state: the parsed
 * items, whether more pages remain, which layout is shown and the list adapter. The request type
 * fixed at construction decides whether rewardList is replaced or appended to. Parse errors are
 * routed to onFailure, so both outcomes end in finishRequest with a success flag and then
 * onFinish, which closes the progress dialog. The handler writes the fragment's fields directly,
 * so it shares rewardList, rewardAdapter, hasMore and pageNow with the fragment.
 */
package com.solrotor.fc.view.reward;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solrotor.fc.view.reward.adapter.HasRewardAdapter;
import com.solrotor.fc.view.reward.adapter.HasRewardItem;
import com.solrotor.fc.view.reward.parser.RewardXmlParser;
import com.solrotor.fc.view.reward.view.MessageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.jdom.JDOMException;

class HasRewardResponseHandler extends TextHttpResponseHandler{

	final HasRewardFragment fragment;
	/**
	 * Compared against the fragment's MODE_ constants in every callback; it is final, so one
	 * handler serves only one request type.
	 */
	private final int requestType;

	HasRewardResponseHandler(HasRewardFragment fragment, int requestType) {
		this.fragment = fragment;
		this.requestType = requestType;
	}

	// 请求成功
	@Override
	public void onSuccess(int statusCode, Header[] headers, String msg) {
		// Refresh and first load replace the list. A reply that cannot be parsed is handled as a
		// failed request.
		if (requestType == fragment.MODE_REFRESH ||requestType == fragment.MODE_FIRST_LOAD) {//下拉刷新，或初始数据时
			try {
				fragment.rewardList = RewardXmlParser.parseHasRewardList(msg);
				Log.i("TAG","msg>>>>>" + msg);
				Log.i("TAG","awardingList>>>>>"	+ fragment.rewardList.size());
			} catch (JDOMException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, msg, e);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, msg, e);
				return;
			}
			if(fragment.rewardList != null && fragment.rewardList.size() > 0){
				// A page shorter than pageSize is the last one. E.g. with pageSize 10, 7 items set
				// hasMore false, while 10 items leave it true, so one more load-more may run and
				// return nothing.
				if (fragment.rewardList.size() < fragment.pageSize) {//表示返回的是最后一页
					fragment.hasMore = false;
				}else{
					fragment.hasMore = true;
				}
				fragment.showDateLayout();
				// A new adapter is built because rewardList now refers to the list the parser
				// returned, not the one the previous adapter was created with.
				fragment.rewardAdapter = new HasRewardAdapter(fragment.context, fragment.rewardList);
				fragment.listView.setAdapter(fragment.rewardAdapter);
			}else{
				fragment.showEmptyLayout();
			}
		} else {
			//处理加载更多，将本次返回的数据追加到列表
			List<HasRewardItem> list = new ArrayList<HasRewardItem>();
			try {
				list = RewardXmlParser.parseHasRewardList(msg);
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
				if (list.size() < fragment.pageSize) {//表示返回的是最后一页
					fragment.hasMore = false;
				}else{
					fragment.hasMore = true;
				}
				fragment.rewardList.addAll(list);
				// Clearing the page list leaves rewardList untouched, because addAll has already
				// added its elements.
				list.clear();
			}
			fragment.rewardAdapter.notifyDataSetChanged();
		}
		fragment.finishRequest(requestType, true);
		onFinish();
	}

	// 请求失败
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		// Steps pageNow back one, e.g. from 3 to 2, so a caller that advanced it before the
		// request asks for the same page on the next load-more.
		if(requestType == fragment.MODE_LOAD_MORE){
			fragment.pageNow = fragment.pageNow-1;
		}else{
			// When parsing threw, the assignment in onSuccess never ran, so rewardList still holds
			// earlier items and they are shown again; only an empty or null list shows the retry
			// layout.
			if(fragment.rewardList != null && fragment.rewardList.size() > 0){
				fragment.showDateLayout();
				fragment.rewardAdapter = new HasRewardAdapter(fragment.context, fragment.rewardList);
				fragment.listView.setAdapter(fragment.rewardAdapter);
			}else{
				fragment.showRetryLayout();
			}
		}
		fragment.finishRequest(requestType, false);
		onFinish();
		MessageHelper.showMessage(fragment.context, "网络错误，请检测网络后重试!");
	}

	// 请求结束
	@Override
	public void onFinish() {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
	}

	// 请求开始
	@Override
	public void onStart() {
		// The dialog and hidden layouts appear only on a first load with nothing loaded yet;
		// refresh and load-more show no dialog here.
		if (requestType == fragment.MODE_FIRST_LOAD && (fragment.rewardList == null || fragment.rewardList.size() <= 0)) {
			fragment.showProgressDialog();
			fragment.hideAllLayouts();
		}
	}
}
