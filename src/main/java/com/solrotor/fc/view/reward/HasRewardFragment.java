/*
 * Shows a paged, pull-to-refresh list of reward records for a chosen date range. onViewCreated
 * either reattaches a cached adapter or calls requestData. requestData builds an XML request
 * through RewardXmlParser and posts it with AsyncHttpClient to HasRewardResponseHandler, passing
 * along the flag that started it. That flag decides which page number is sent and which widget
 * finishRequest stops: the pull-to-refresh header for refresh and first loads, and the list footer
 * for load-more. The root view and the list header are kept across view recreation and are
 * reattached rather than rebuilt.
 */
package com.solrotor.fc.view.reward;

import android.app.Activity;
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
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pullloading.mypulllistview.PullToRefreshLayout;
import com.pullloading.mypulllistview.PullableListView;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.view.reward.adapter.HasRewardAdapter;
import com.solrotor.fc.view.reward.adapter.HasRewardItem;
import com.solrotor.fc.view.reward.parser.RewardXmlParser;
import com.solrotor.sz.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.JDOMException;

public class HasRewardFragment extends Fragment implements View.OnClickListener
{
	private View rootView;
	/**
	 * queryDate stays 0 until a range button is tapped. The buttons set 1 for today, 2 for this
	 * month or 3 for the last three months, and the value is sent as querydate.
	 */
	int queryDate;
	/**
	 * pageNow is the page sent on load-more. A first load resets it to 1, and so does any
	 * successful refresh or first load.
	 */
	int pageNow = 1;
	int pageSize = 15;
	/**
	 * Mode flags passed through requestData to buildRequestParams and finishRequest; any value
	 * other than MODE_REFRESH or MODE_FIRST_LOAD is treated as load-more.
	 */
	int MODE_REFRESH = 100;
	int MODE_LOAD_MORE =200;
	int MODE_FIRST_LOAD =300;
	boolean hasMore = true;
	List<HasRewardItem> rewardList;
	//view
	private View headerView;
	private TextView todayTv;
	private TextView thisMonthTv;
	private TextView nearlyThreeMonthsTv;
	private RelativeLayout loadingLayout;
	private LinearLayout retryLayout;
	private LinearLayout emptyLayout;
	private RelativeLayout dateLayout;
	Context context;
	ProgressDialog progressDialog;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	HasRewardAdapter rewardAdapter;
	
	public void showRetryLayout()
	{
		dateLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	public void showEmptyLayout()
	{
		dateLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideAllLayouts()
	{
		dateLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	public void showProgressDialog()
	{
		// Skips showing while the hosting activity is finishing, because a dialog on a finishing
		// activity's window can throw. The dialog is created once and reused, and the last two
		// arguments make it indeterminate and cancelable.
		if(!((Activity) context).isFinishing()) 
		{
			if(progressDialog==null)
			{
				 progressDialog = ProgressDialog.show(context, "", "正在加载,请稍候...", true,true);
			}
			else if(!progressDialog.isShowing())
			{
				progressDialog.show();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		context = getActivity();
		// rootView is inflated only once. On recreation it is first removed from its old parent,
		// because a view that already has a parent cannot be added to another one.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_hasreward, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		refreshLayout = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		listView = ((PullableListView) rootView.findViewById(R.id.pull_listview));
		// The kept header is removed and added again on the found list view, so a reused list view
		// ends up with exactly one copy.
		if(headerView==null)
		{
	        headerView = inflater.inflate(R.layout.head_hasreward, null);
	        listView.addHeaderView(headerView);
		}
		else
		{
			if(listView != null)
			{
				listView.removeHeaderView(headerView);
				listView.addHeaderView(headerView);
			}
		}
        todayTv = (TextView)rootView.findViewById(R.id.today_tv);
        thisMonthTv = (TextView)rootView.findViewById(R.id.thismonth_tv);
        nearlyThreeMonthsTv = (TextView)rootView.findViewById(R.id.nearlythreemonths_tv);
		loadingLayout = (RelativeLayout)rootView.findViewById(R.id.loading_layout);
		retryLayout = (LinearLayout)rootView.findViewById(R.id.reget_layout);
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.empty_layout);
		dateLayout = (RelativeLayout)rootView.findViewById(R.id.date_layout);
		return rootView;
	}
	
    public RequestParams buildRequestParams(int flag)
    {
        ConcurrentHashMap<String,String> params = new ConcurrentHashMap<String,String>();
        params.put("querydate", String.valueOf(queryDate));
        // MODE_REFRESH sends page 1 without changing pageNow, MODE_FIRST_LOAD resets pageNow to 1,
        // and load-more sends the current pageNow. For example, with pageNow at 3, a refresh sends
        // 1 and pageNow stays 3 until finishRequest succeeds.
        if(flag == MODE_REFRESH)
        {
        	params.put("pageNow", "1");
        }
        else if(flag == MODE_FIRST_LOAD)
        {
        	pageNow = 1;
        	params.put("pageNow", pageNow+"");
        }
        else
        {
        	params.put("pageNow", pageNow+"");
        }
    	params.put("pageSize", pageSize+"");
        Log.i("TAG", "getrequestParmars-->>>>"+params.get("pageNow"));
        String param="";
		// If building the XML fails, the exception is only printed and param keeps its initial
		// value, so the request is still posted.
		try
		{
			param = RewardXmlParser.buildRequest(context,params);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (JDOMException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
    	RequestParams rp = new RequestParams();

    	rp.put("service", "jxglService");
    	rp.put("userid", AppState.userId);
    	rp.put("param", param);
    	rp.put("method", "queryYdj");
    	return rp;
    }
    
    
    public void bindListeners()
    {
    	todayTv.setOnClickListener(this);
    	thisMonthTv.setOnClickListener(this);
    	nearlyThreeMonthsTv.setOnClickListener(this);
    	retryLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new HasRewardRefreshListener(this));
    	listView.setOnLoadListener(new HasRewardLoadMoreListener(this));
    }
    
    public void finishRequest(int flag,boolean isSuccess)
    {
        // On success the code 0 goes to the refresh header or the list footer, and a refresh or
        // first load also resets pageNow to 1. On failure the header gets 1 and the footer gets 3.
        // setHaveMore then receives whatever hasMore holds at that moment.
        if(isSuccess)
        {
            if(flag == MODE_REFRESH || flag == MODE_FIRST_LOAD)
            {
            	refreshLayout.refreshFinish(0);
            	pageNow = 1;
            }
            else
            {
            	listView.finishLoading(0);
            }
        }
        else
        {
            if(flag == MODE_REFRESH || flag == MODE_FIRST_LOAD)
            {
            	refreshLayout.refreshFinish(1);
            }
            else
            {
            	listView.finishLoading(3);
            }
        }
        Log.i("TAG","HasRewardFragment>>>finishRequest");
        Log.e("TAG","finishRequest>>>>>>>"+pageNow);
        listView.setHaveMore(hasMore);
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	hideAllLayouts();
        bindListeners();
        // A non-empty rewardList kept from an earlier view lets the adapter be reattached without
        // a network request; otherwise a first load is started.
        if(rewardList!=null && rewardList.size() > 0)
        {
        	if(rewardAdapter==null)
        	{
        		rewardAdapter = new HasRewardAdapter(context, rewardList);
        	}
        	listView.setAdapter(rewardAdapter);
        	showDateLayout();
        }
        else
        {
        	requestData(MODE_FIRST_LOAD);
        }
	}
    
    
    public void requestData(int flag)
    {
        RequestParams params = buildRequestParams(flag);
    	String url = AppState.serviceUrl + "";
        AsyncHttpClient client = new AsyncHttpClient();
        // A new client is created for each request; the handler receives this fragment and the
        // flag that started the request.
        client.post(url, params, new HasRewardResponseHandler(this,flag));
    }

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		  case R.id.reget_layout:
			  // Retry keeps the current queryDate and shows no progress dialog, unlike the three
			  // range buttons.
			  requestData(MODE_FIRST_LOAD);
			  break;
		  case R.id.nearlythreemonths_tv:
			  queryDate = 3;
			  showProgressDialog();
			  requestData(MODE_FIRST_LOAD);
			  break;
		  case R.id.today_tv:
			  queryDate = 1;
			  showProgressDialog();
			  requestData(MODE_FIRST_LOAD);
			  break;
		  case R.id.thismonth_tv:
			  queryDate = 2;
			  showProgressDialog();
			  requestData(MODE_FIRST_LOAD);
			  break;
		  default:
			  break;
		}
	}
	
	public void showDateLayout()
	{
		// Only the date bar and the loading area change here; the retry and empty layouts keep
		// their previous visibility.
		dateLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}
}
