/*
 * Advances NotRewardFragment to the next page when the list asks for more, then loads it with
 * MODE_LOAD_MORE; NotRewardResponseHandler steps pageNow back if that load fails.
 */
package com.solrotor.fc.view.reward;

import com.pullloading.mypulllistview.OnLoadMoreListener;
import com.pullloading.mypulllistview.PullableListView;

class NotRewardLoadMoreListener implements OnLoadMoreListener {
	final NotRewardFragment fragment;
	NotRewardLoadMoreListener(NotRewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore(PullableListView pullableListView) {
		fragment.pageNow = fragment.pageNow + 1;
		fragment.loadRewardList(fragment.MODE_LOAD_MORE);
	}
}
