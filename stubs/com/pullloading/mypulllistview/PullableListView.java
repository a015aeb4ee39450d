// Stand-in for the pull-to-refresh widget library: a ListView that asks for more rows when its last
// row becomes visible, while it has more and is not already loading.
package com.pullloading.mypulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullableListView extends ListView {
	private OnLoadMoreListener loadListener;
	private boolean haveMore;
	private boolean loading;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new LastRowWatcher());
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	public void setHaveMore(boolean haveMore) {
		this.haveMore = haveMore;
	}

	public void finishLoading(int result) {
		loading = false;
	}

	private class LastRowWatcher implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (haveMore && !loading && loadListener != null && totalItemCount > 0
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				loading = true;
				loadListener.onLoadMore(PullableListView.this);
			}
		}
	}
}
