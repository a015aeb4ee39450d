// Stand-in for the pull-to-refresh widget library: told when the list's last row comes into view.
package com.pullloading.mypulllistview;

public interface OnLoadMoreListener {
	void onLoadMore(PullableListView pullableListView);
}
