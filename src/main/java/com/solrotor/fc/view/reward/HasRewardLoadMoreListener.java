/*
 * Load-more handler for HasRewardFragment: each load-more event first adds one to the fragment's
 * pageNow, then calls its requestData with MODE_LOAD_MORE.
 */
package com.solrotor.fc.view.reward;

import com.pullloading.mypulllistview.PullableListView;

class HasRewardLoadMoreListener implements com.pullloading.mypulllistview.OnLoadMoreListener {
  final HasRewardFragment fragment;

  HasRewardLoadMoreListener(HasRewardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore(PullableListView pullableListView) {
    this.fragment.pageNow += 1;
    this.fragment.requestData(this.fragment.MODE_LOAD_MORE);
  }
}
