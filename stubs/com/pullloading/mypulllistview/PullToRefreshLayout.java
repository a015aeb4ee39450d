// Stand-in for the pull-to-refresh widget library: a RelativeLayout around a PullableListView; pulling
// the list down past a threshold while it shows its top row starts a refresh, held until
// refreshFinish.
package com.pullloading.mypulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class PullToRefreshLayout extends RelativeLayout {
	private final float threshold;
	private OnRefreshListener refreshListener;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void refreshFinish(int result) {
		refreshing = false;
		PullableListView list = findList();
		if (list != null) {
			list.setTranslationY(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		PullableListView list = findList();
		if (list == null || refreshing) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (dy > 0 && (pulling || atTop(list))) {
					if (!pulling) {
						pulling = true;
						cancelChildren(ev);
					}
					list.setTranslationY(dy / 2);
					return true;
				}
				if (pulling) {
					pulling = false;
					list.setTranslationY(0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					if (list.getTranslationY() >= threshold && refreshListener != null) {
						refreshing = true;
						list.setTranslationY(threshold);
						refreshListener.onRefresh(this);
					} else {
						list.setTranslationY(0);
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void cancelChildren(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	private static boolean atTop(PullableListView list) {
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private PullableListView findList() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof PullableListView) {
				return (PullableListView) child;
			}
		}
		return null;
	}
}
