/*
 * Shows a paged pull-to-refresh list of reward items and lets the user check entries and submit
 * them for redemption. Loading runs loadRewardList, then buildRewardParams (XML from
 * RewardXmlParser, method queryWdj), then an async POST whose reply goes to
 * NotRewardResponseHandler; finishRequest closes the matching indicator by mode. Checkbox changes
 * reach onCheckedChanged and, like the select-all toggle, refresh the summary through
 * updateTotalText. The redeem button checks the selected sum and a one-minute throttle before
 * requestAward posts the checked volume marks with method djService. The root view and header are
 * cached, so a recreated view reuses them.
 */
package com.solrotor.fc.view.reward;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pullloading.mypulllistview.PullToRefreshLayout;
import com.pullloading.mypulllistview.PullableListView;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.view.reward.adapter.NotRewardAdapter;
import com.solrotor.fc.view.reward.adapter.NotRewardItem;
import com.solrotor.fc.view.reward.adapter.ResultInfo;
import com.solrotor.fc.view.reward.parser.RewardXmlParser;
import com.solrotor.fc.view.reward.view.MessageHelper;
import com.solrotor.sz.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.JDOMException;

public class NotRewardFragment extends Fragment implements View.OnClickListener,
		RewardCheckedListener {

	Context context;
	private View rootView;
	private View headerView;
	PullableListView listView;
	PullToRefreshLayout refreshLayout;
	List<NotRewardItem> rewardList;
	NotRewardAdapter adapter;
	/**
	 * Socket timeout in milliseconds, applied only to the redemption client; the client in
	 * loadRewardList keeps its default timeout.
	 */
	public int timeout = 40000;
	/**
	 * Next page for load-more requests; starts at 1 and is set back to 1 by an init request or by
	 * a successful init or refresh.
	 */
	int pageNow = 1;
	int pageSize = 15;
	ProgressDialog progressDialog;
	/**
	 * The three mode values only need to differ; they are compared with == to pick the page number
	 * and which loading indicator to close.
	 */
	int MODE_INIT = 300;
	int MODE_REFRESH = 100;
	int MODE_LOAD_MORE = 200;
	/**
	 * Passed to listView.setHaveMore at the end of every finishRequest, whatever the outcome.
	 */
	boolean hasMore = true;
	private RelativeLayout loadingLayout;
	private LinearLayout regetLayout;
	private LinearLayout emptyLayout;
	private RelativeLayout dateLayout;
	private CheckBox allAwardingCheckBox;
	private Button awardingButton;
	private TextView totalMoneyText;
	private TextView checkStatusText;
	private RelativeLayout allAwardingLayout;
	/**
	 * 两次兑奖请求之间的最小时间间隔
	 */
	private long minAwardInterval = 1 * 60 * 1000;
	/**
	 * Time the last redemption request was sent, in epoch milliseconds; starting at 0 lets the
	 * first press pass the one-minute check.
	 */
	private long lastAwardTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The inflated view is kept across view recreation, so the list, header and layouts found
		// below stay the same objects.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_notreward, null);
		}
		// A cached view can still be attached to its old container, and Android throws if a view
		// that has a parent is added again, so it is detached first.
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		listView = (PullableListView) rootView
				.findViewById(R.id.pull_listview);
		allAwardingCheckBox = (CheckBox) rootView
				.findViewById(R.id.all_awarding_checkbox);
		awardingButton = (Button) rootView.findViewById(R.id.awarding_tv);
		totalMoneyText = (TextView) rootView.findViewById(R.id.totlamoney_tv);
		checkStatusText = (TextView) rootView.findViewById(R.id.checkstatus_tv);
		allAwardingLayout = (RelativeLayout) rootView
				.findViewById(R.id.all_awarding_layout);

		// On later calls the header is removed and added back, so the reused list keeps exactly
		// one copy of it.
		if (headerView == null) {
			headerView = inflater.inflate(R.layout.head_notreward, null);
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
		// All state layouts start hidden; the branch below then either shows content at once or
		// starts a fresh load.
		hideAllStates();
		bindListeners();

		// Items kept from an earlier view are shown again without a network call, and the adapter
		// is built once and reused; the fragment is passed as the RewardCheckedListener for
		// checkbox changes.
		if (rewardList != null && rewardList.size() > 0) {
			if (adapter == null) {
				adapter = new NotRewardAdapter(getActivity(), this, rewardList);
			}
			listView.setAdapter(adapter);
			showContent();
		} else {
			loadRewardList(MODE_INIT);
		}
	}

	public void bindListeners() {
		awardingButton.setOnClickListener(this);
		allAwardingLayout.setOnClickListener(this);
		regetLayout.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new NotRewardRefreshListener(this));
		listView.setOnLoadListener(new NotRewardLoadMoreListener(this));
	}

	public void loadRewardList(final int mode) {
		RequestParams params = buildRewardParams(mode);
		String queryWdjUrl = AppState.serviceUrl + "";
		com.loopj.android.http.AsyncHttpClient cLient = new com.loopj.android.http.AsyncHttpClient();
		// A new client is made for each load; the reply goes to NotRewardResponseHandler together
		// with the mode that started it.
		cLient.post(queryWdjUrl, params, new NotRewardResponseHandler(this, mode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reget_layout:
			loadRewardList(MODE_INIT);
			break;

		case R.id.all_awarding_layout:
			if (rewardList != null) {
				// Toggles select-all: if every item is checked (count >= size) all are cleared,
				// otherwise all are checked. Example: 3 items with 2 checked become 3 checked, and
				// a second press clears them; an empty list counts as fully checked, so the box is
				// cleared.
				if (getCheckedCount() >= rewardList.size()) {
					allAwardingCheckBox.setChecked(false);
				} else {
					allAwardingCheckBox.setChecked(true);
				}
				for (NotRewardItem item : rewardList) {
					item.setChecked(allAwardingCheckBox.isChecked());
				}
				// Rows are redrawn from the changed items and the summary is recomputed from the
				// new selection.
				adapter.notifyDataSetChanged();
				updateTotalText();
			}
			break;

		case R.id.awarding_tv:
			// Checks run in order: the selected sum must be at most 200 and above 0 before the
			// throttle is consulted, so a rejected sum never starts the one-minute wait.
			int selectedMoney = getSelectedMoney();
			if (selectedMoney > 200) {
				MessageHelper.showMessage(this.getActivity(),
						"每次兑奖金额不能多于200元");
				break;
			}
			if (selectedMoney<=0) {
				MessageHelper.showMessage(this.getActivity(), "请选择要兑奖的红包");
				break;
			}
			long currentTime = System.currentTimeMillis();
			// Sends are spaced by minAwardInterval (60000 ms). Example: a send at time t blocks
			// until t + 60000, so a press at t + 30000 only shows
			// AppState.redeemTooFrequentMessage.
			if ((currentTime - lastAwardTime) < minAwardInterval) {
				MessageHelper.showMessage(this.getActivity(), AppState.redeemTooFrequentMessage);
			} else {
				requestAward();
				// The time is stored right after requestAward starts the async post, so the wait
				// counts from sending, whatever the server later answers.
				lastAwardTime = System.currentTimeMillis();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the redemption request and posts it to AppState.serviceUrl with the 40000 ms timeout;
	 * NotRewardExchangeHandler receives the reply.
	 */
	public void requestAward() {
		RequestParams params = buildAwardParams();

		com.loopj.android.http.AsyncHttpClient mClient = new com.loopj.android.http.AsyncHttpClient();
		mClient.setTimeout(timeout);
		mClient.post(AppState.serviceUrl, params,
				new NotRewardExchangeHandler(this));

	}

	public RequestParams buildAwardParams() {
		String param = "";
		// ConcurrentHashMap.put throws NullPointerException for a null value, so AppState.userId,
		// unionId and nickname must all be set, and getSelectedIds never returns null.
		ConcurrentHashMap<String, String> paramHahMap = new ConcurrentHashMap<String, String>();
		paramHahMap.put("USERID", AppState.userId);
		paramHahMap.put("prizevolumemarks", getSelectedIds());
		paramHahMap.put("unionid", AppState.unionId);
		paramHahMap.put("username", AppState.nickname);

		// If building the XML throws, the error is only printed and param stays empty; the request
		// is still built and sent.
		try {
			param = RewardXmlParser.buildRequest(getActivity(), paramHahMap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The XML travels in the param field; service, userid and method go as plain form fields,
		// with method djService here against queryWdj in buildRewardParams.
		RequestParams params = new RequestParams();
		params.put("service", "jxglService");
		params.put("userid", AppState.userId);
		params.put("param", param);
		params.put("method", "djService");
		return params;
	}

	/**
	 * Each checked item's volume mark is put in front of the string with a comma after it, so
	 * marks come out in reverse list order. Example: checked marks A then B give "A," then "B,A,",
	 * and the last comma is cut to leave "B,A"; with nothing checked the result is empty.
	 */
	public String getSelectedIds() {
		String ids = "";
		if (rewardList != null && rewardList.size() > 0) {
			for (NotRewardItem item : rewardList) {
				if (item.isChecked()) {
					ids = item.getVolumeMark() + "," + ids;

				}
			}
		}
		if (ids.contains(",")) {
			if (ids.endsWith(",") && ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		return ids;
	}

	public int getCheckedCount() {
		int checkedCount = 0;
		if (rewardList != null) {
			for (NotRewardItem item : rewardList) {
				if (item.isChecked()) {
					checkedCount += 1;
				}
			}
		}
		return checkedCount;
	}

	/**
	 * Any checkbox change reported here recomputes the summary from all items, so the position and
	 * new state arguments are not needed.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked,
			int position) {
		updateTotalText();
	}

	/**
	 * With nothing selected the label shows the sum of all items, otherwise the selected sum.
	 * Example: items worth 5, 10 and 20 with only 10 checked show 10; with none checked they show
	 * 35.
	 */
	public void updateTotalText() {
		if (getSelectedMoney() <= 0) {
			checkStatusText.setText("合计：");
			totalMoneyText.setText(getTotalMoney()
					+ "元。(请于24小时内兑奖否则过期无效。)");
		} else {
			checkStatusText.setText("已选：");
			totalMoneyText.setText(getSelectedMoney()
					+ "元。(请于24小时内兑奖否则过期无效。)");
		}

	}

	/**
	 * Sums getMoney over checked items only; a null or empty list gives 0.
	 */
	public int getSelectedMoney() {
		int totalMoney = 0;
		if ((rewardList != null) && (rewardList.size() > 0)) {
			for (NotRewardItem item : rewardList) {
				if (item.isChecked()) {
					totalMoney += item.getMoney();
				}
			}
		}
		return totalMoney;
	}

	public int getTotalMoney() {
		int totalMoney = 0;
		if ((rewardList != null) && (rewardList.size() > 0)) {
			for (NotRewardItem item : rewardList) {
				totalMoney += item.getMoney();
			}
		}
		return totalMoney;
	}

	/**
	 * Shows the list area and hides the loading area; regetLayout and emptyLayout keep whatever
	 * visibility they had.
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

	/**
	 * Init and refresh close the pull-to-refresh indicator, load-more closes the list's loading
	 * state; success and failure pass different status codes. Only a successful init or refresh
	 * sets pageNow to 1, so a failed refresh keeps the old page number.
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
		Log.i("TAG", "finishRequest-->>>>" + pageNow);
		// hasMore is applied after either outcome, so the list's load-more state follows its
		// current value.
		listView.setHaveMore(hasMore);
	}

	public RequestParams buildRewardParams(int mode) {
		String param = "";
		ConcurrentHashMap<String, String> paramHahMap = new ConcurrentHashMap<String, String>();
		paramHahMap.put("USERID", AppState.userId);
		// Refresh sends page 1 without touching pageNow; init sets pageNow to 1 before sending;
		// any other mode sends the current pageNow. Example: with pageNow at 3 a refresh asks for
		// page 1, and pageNow stays 3 until a successful finishRequest resets it.
		if (mode == MODE_REFRESH) {
			paramHahMap.put("pageNow", "1");

		} else if (mode == MODE_INIT) {
			pageNow = 1;
			paramHahMap.put("pageNow", pageNow + "");
		} else {
			paramHahMap.put("pageNow", pageNow + "");
		}
		paramHahMap.put("pageSize", pageSize + "");
		Log.i("TAG", "getrequestParmars-->>>>" + paramHahMap.get("pageNow"));
		try {
			param = RewardXmlParser.buildRequest(getActivity(), paramHahMap);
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
		// Same form fields as buildAwardParams, but with method queryWdj and the paging keys
		// inside the XML.
		params.put("method", "queryWdj");
		return params;

	}

	/**
	 * Only codes 0002, 0000 and 0003 open a dialog, each showing the server message with its own
	 * positive-button listener; any other code shows nothing.
	 */
	public void showResultDialog(ResultInfo result) {
		if (result.getCode().equals("0002")) {
			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage(result.getMessage())
					.setPositiveButton("确定",
							new NotRewardRetryDialogListener(NotRewardFragment.this)).show();
		} else if (result.getCode().equals("0000")) {
			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage(result.getMessage())
					.setPositiveButton("确定",
							new NotRewardClearDialogListener(NotRewardFragment.this)).show();
		} else if (result.getCode().equals("0003")) {
			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage(result.getMessage())
					.setPositiveButton("确定",
							new NotRewardWechatDialogListener(NotRewardFragment.this)).show();
		}
	}

}
