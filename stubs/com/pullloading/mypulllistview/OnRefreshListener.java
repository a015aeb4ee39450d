// Stand-in for the pull-to-refresh widget library: told when the user pulls the list down to refresh.
package com.pullloading.mypulllistview;

public interface OnRefreshListener {
	void onRefresh(PullToRefreshLayout pullToRefreshLayout);
}
