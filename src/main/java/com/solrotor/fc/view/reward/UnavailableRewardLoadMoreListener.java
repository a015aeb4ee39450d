/*
 * Requests the next page of UnavailableRewardFragment's list by advancing pageNow and loading with
 * MODE_LOAD_MORE; UnavailableRewardResponseHandler steps pageNow back if that load fails.
 */
package com.solrotor.fc.view.reward;

import com.pullloading.mypulllistview.OnLoadMoreListener;
import com.pullloading.mypulllistview.PullableListView;

class UnavailableRewardLoadMoreListener implements OnLoadMoreListener {
	final UnavailableRewardFragment fragment;

	UnavailableRewardLoadMoreListener(UnavailableRewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore(PullableListView pullableListView) {
		fragment.pageNow = fragment.pageNow+1;
		fragment.loadRewardList(fragment.MODE_LOAD_MORE);
	}
}
