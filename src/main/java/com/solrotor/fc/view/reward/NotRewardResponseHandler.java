/*
 * Applies each list reply to NotRewardFragment, reading and writing its rewardList, pageNow,
 * hasMore, adapter and progressDialog fields directly. onStart shows a cancelable loading dialog;
 * onSuccess parses the XML, decides whether more pages remain and picks the content or empty
 * state; onFailure rolls back a load-more page or re-shows what is already held. Both result paths
 * call finishRequest with a success flag and then onFinish to dismiss the dialog, and
 * updateTotalText runs each time the list is shown or appended to.
 */
package com.solrotor.fc.view.reward;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solrotor.fc.view.reward.adapter.NotRewardAdapter;
import com.solrotor.fc.view.reward.adapter.NotRewardItem;
import com.solrotor.fc.view.reward.parser.RewardXmlParser;
import com.solrotor.fc.view.reward.view.MessageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.jdom.JDOMException;

/**
 * Handles list responses for NotRewardFragment. MODE_REFRESH and MODE_INIT replace rewardList, and
 * any other mode appends to it. A reply that cannot be parsed is handled as a failed request.
 */
class NotRewardResponseHandler extends	TextHttpResponseHandler {
	final NotRewardFragment fragment;
	private final int requestType;

	NotRewardResponseHandler(NotRewardFragment fragment, int requestType) {
		this.fragment = fragment;
		this.requestType = requestType;
	}

	// 请求开始
	@Override
	public void onStart() {
		// Only an initial load with no items yet shows the dialog; here it is cancelable, unlike
		// the exchange dialog.
		if (requestType == fragment.MODE_INIT&& (fragment.rewardList == null || fragment.rewardList.size() <= 0)) {//第一次初始数据时
			if(!((Activity) fragment.context).isFinishing()){
				fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "", "正在加载,请稍候...", true, true);
			}
			fragment.hideAllStates();//隐藏所有状态界面
		}
	}

	// 请求成功
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		if(requestType == fragment.MODE_REFRESH || requestType == fragment.MODE_INIT){//下拉刷新
			try {
				fragment.rewardList = RewardXmlParser.parseNotRewardList(response);
			} catch (JDOMException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, response, e);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, response, e);
				return;
			}
			// A replacing load restarts paging at page 1, so NotRewardLoadMoreListener's next
			// increment requests page 2.
			fragment.pageNow = 1;
			if(fragment.rewardList != null && fragment.rewardList.size() > 0){
				// E.g. pageSize 10 and 10 items: hasMore stays true, so one more load-more runs;
				// if it returns 0 items, 0 < 10 then sets hasMore false.
				if (fragment.rewardList.size() < fragment.pageSize) {//表示返回的是最后一页
					fragment.hasMore = false;
				}else{
					fragment.hasMore = true;
				}
				fragment.showContent();
				// A new adapter is needed because rewardList now refers to the parser's list, not
				// the one an earlier adapter was built on.
				fragment.adapter = new NotRewardAdapter(fragment.getActivity(), fragment, fragment.rewardList);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.updateTotalText();
			}else{
				fragment.showEmptyState();
			}
		}else{//加载更多，将本次返回的数据追加到列表
			// The empty ArrayList is replaced by the parser's result; if the parser returns null
			// nothing is appended, but the adapter is still notified.
			List<NotRewardItem> list = new ArrayList<NotRewardItem>();
			try {
				list = RewardXmlParser.parseNotRewardList(response);
			} catch (JDOMException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, response, e);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, response, e);
				return;
			}
			if (list != null) {
				if (list.size() < fragment.pageSize) {//表示返回的是最后一页
					fragment.hasMore = false;
				}else{
					fragment.hasMore = true;
				}
				// Appending to the rewardList the adapter was built on lets notifyDataSetChanged
				// show the new rows; this path needs an adapter from an earlier replacing load.
				fragment.rewardList.addAll(list);
				list.clear();
				fragment.updateTotalText();
			}			
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.finishRequest(requestType, true);
		onFinish();
	}

	// 请求失败
	@Override
	public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
		if(requestType == fragment.MODE_LOAD_MORE){
			// Undoes the increment made by NotRewardLoadMoreListener, e.g. pageNow 3 back to 2, so
			// the next load-more requests the failed page again.
			fragment.pageNow = fragment.pageNow-1;
		}else{
			// When a replacing load fails, including by a parse error, rewardList was never
			// reassigned, so earlier items stay visible; with none, showRegetState is shown
			// instead.
			if(fragment.rewardList != null && fragment.rewardList.size() > 0){
				fragment.showContent();
				fragment.adapter = new NotRewardAdapter(fragment.getActivity(), fragment, fragment.rewardList);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.updateTotalText();
			}else{
				fragment.showRegetState();
			}
		}
		fragment.finishRequest(requestType, false);
		Log.e("TAG", "arg0>>>>>>>" + e.toString());
		MessageHelper.showMessage(fragment.getActivity(),"网络错误，请检测网络后重试!");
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
