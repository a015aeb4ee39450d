/*
 * On a pull-to-refresh, reloads NotRewardFragment's list with MODE_REFRESH.
 */
package com.solrotor.fc.view.reward;

import android.util.Log;

import com.pullloading.mypulllistview.OnRefreshListener;
import com.pullloading.mypulllistview.PullToRefreshLayout;

class NotRewardRefreshListener implements OnRefreshListener {
	final NotRewardFragment fragment;

	NotRewardRefreshListener(NotRewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// hasMore is reset before the reload so load-more works again; the response handler then
		// sets it from the size of the first page.
		fragment.hasMore = true;
		fragment.loadRewardList(fragment.MODE_REFRESH);
		Log.i("TAG","onRefresh>>>>>>>onRefresh");
	}

}
