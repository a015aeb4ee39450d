/*
 * Pull-to-refresh handler for HasRewardFragment: each refresh sets the fragment's hasMore back to
 * true before calling requestData with MODE_REFRESH, then writes an info log entry.
 */
package com.solrotor.fc.view.reward;

import android.util.Log;

import com.pullloading.mypulllistview.PullToRefreshLayout;

class HasRewardRefreshListener implements com.pullloading.mypulllistview.OnRefreshListener {
  final HasRewardFragment fragment;

  HasRewardRefreshListener(HasRewardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    this.fragment.hasMore = true;
    this.fragment.requestData(this.fragment.MODE_REFRESH);
    Log.i("TAG", "onRefresh>>>>>>>onRefresh");
  }
}
