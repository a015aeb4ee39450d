/*
 * Shows a read-only paged pull-to-refresh list of reward items, with no selection. onViewCreated
 * either shows a list kept from an earlier view or starts an init load; loadRewardList builds XML
 * paging parameters (method queryYsx), posts them to AppState.serviceUrl and hands the reply and
 * mode to UnavailableRewardResponseHandler. finishRequest closes the matching indicator and
 * applies hasMore, and the show methods switch between the content, retry and empty layouts. The
 * root view and header are cached across view recreation.
 */
package com.solrotor.fc.view.reward;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.pullloading.mypulllistview.PullToRefreshLayout;
import com.pullloading.mypulllistview.PullableListView;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.view.reward.adapter.UnavailableRewardAdapter;
import com.solrotor.fc.view.reward.adapter.UnavailableRewardItem;
import com.solrotor.fc.view.reward.parser.RewardXmlParser;
import com.solrotor.sz.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.JDOMException;

public class UnavailableRewardFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onCreateView and used by buildRewardParams and the adapter, so loads must start after
	 * onCreateView.
	 */
	Context context;
	private View rootView;
	View headerView;
	PullableListView listView;
	PullToRefreshLayout refreshLayout;
	List<UnavailableRewardItem> unavailableList;
	UnavailableRewardAdapter adapter;
	/**
	 * Next page for load-more requests; set back to 1 by an init request or by a successful init
	 * or refresh.
	 */
	int pageNow = 1;
	int pageSize = 15;
	ProgressDialog progressDialog;
	/**
	 * The mode values only need to be distinct; they are compared with == throughout.
	 */
	int MODE_REFRESH = 100;
	int MODE_LOAD_MORE = 200;
	int MODE_INIT = 300;
	boolean hasMore = true;

	private RelativeLayout loadingLayout;
	private LinearLayout regetLayout;
	private LinearLayout emptyLayout;
	private RelativeLayout dateLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The root view is inflated once and reused on recreation; below it is detached from any
		// old parent, since Android refuses to add a view that already has one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_unavailablereward,
					null);
		}
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		listView = (PullableListView) rootView
				.findViewById(R.id.pull_listview);
		// Removing and re-adding the header keeps a single header on the reused list.
		if (headerView == null) {
			headerView = inflater.inflate(R.layout.head_unvailablereward, null);
			listView.addHeaderView(headerView);
		} else {
			if (listView != null) {
				listView.removeHeaderView(headerView);
				listView.addHeaderView(headerView);
			}
		}
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_layout);
		regetLayout = (LinearLayout) rootView.findViewById(R.id.reget_layout);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		dateLayout = (RelativeLayout) rootView.findViewById(R.id.date_layout);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hideAllStates();
		bindListeners();
		// A list kept from an earlier view is shown again without a request; otherwise an init
		// load starts.
		if (unavailableList != null && unavailableList.size() > 0) {
			if (adapter == null) {
				adapter = new UnavailableRewardAdapter(context, unavailableList);
			}
			listView.setAdapter(adapter);
			showContent();
		} else {
			loadRewardList(MODE_INIT);
		}
	}

	public void loadRewardList(final int mode) {
		RequestParams params = buildRewardParams(mode);
		String queryYsxUrl = AppState.serviceUrl + "";
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.post(queryYsxUrl, params, new UnavailableRewardResponseHandler(
				this, mode));
	}

	public RequestParams buildRewardParams(int mode) {
		String param = "";
		// The XML holds only the paging keys, with no USERID entry; the user goes only in the
		// userid form field.
		ConcurrentHashMap<String, String> paramHahMap = new ConcurrentHashMap<String, String>();
		// Refresh sends page 1 but leaves pageNow for finishRequest to reset; init sets pageNow to
		// 1 first. Example: with pageNow at 4 a refresh sends page 1, and pageNow becomes 1 only
		// after success.
		if (mode == MODE_REFRESH) { // 下拉刷新
			paramHahMap.put("pageNow", "1");
		} else if (mode == MODE_INIT) {
			pageNow = 1;
			paramHahMap.put("pageNow", pageNow + "");
		} else {
			paramHahMap.put("pageNow", pageNow + "");
		}
		Log.i("TAG", "getrequestParmars-->>>>" + paramHahMap.get("pageNow"));
		paramHahMap.put("pageSize", pageSize + "");
		// If building the XML throws, the error is only printed and param stays empty; the request
		// is still built.
		try {
			param = RewardXmlParser.buildRequest(context, paramHahMap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.put("service", "jxglService");
		params.put("userid", AppState.userId);
		params.put("param", param);
		params.put("method", "queryYsx");
		return params;
	}

	/**
	 * Only the retry layout is handled here; a tap restarts the list with an init load.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reget_layout:
			loadRewardList(MODE_INIT);
			break;

		default:
			break;
		}
	}

	public void bindListeners() {
		regetLayout.setOnClickListener(this);
		refreshLayout
				.setOnRefreshListener(new UnavailableRewardRefreshListener(this));
		listView.setOnLoadListener(new UnavailableRewardLoadMoreListener(this));
	}

	/**
	 * Init and refresh close the pull-to-refresh indicator and, only on success, reset pageNow to
	 * 1; load-more closes the list's loading state. Success and failure pass different codes, and
	 * hasMore is applied either way.
	 */
	public void finishRequest(int requestMode, boolean success) {
		if (success) {
			if ((requestMode == MODE_REFRESH) || (requestMode == MODE_INIT)) {
				refreshLayout.refreshFinish(0);
				pageNow = 1;
			} else {
				listView.finishLoading(0);
			}
		} else {
			if ((requestMode == MODE_REFRESH) || (requestMode == MODE_INIT)) {
				refreshLayout.refreshFinish(1);
			} else {
				listView.finishLoading(3);
			}
		}
		Log.i("TAG", "pageNow-->>>>" + pageNow);
		listView.setHaveMore(hasMore);
	}

	/**
	 * Shows the list area and hides the loading area, leaving regetLayout and emptyLayout as they
	 * were.
	 */
	public void showContent() {
		dateLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * The retry and empty states both show the loading area and differ only in which of
	 * regetLayout and emptyLayout is visible.
	 */
	public void showRegetState() {
		dateLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		regetLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	public void showEmptyState() {
		dateLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		regetLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	public void hideAllStates() {
		dateLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		regetLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

}
