/*
 * Drives one exchange request for NotRewardFragment. onStart shows a non-cancelable progress
 * dialog, onSuccess parses the XML result and shows its message plus a result dialog, and
 * onFailure shows a network or busy message. Every path ends by dismissing
 * fragment.progressDialog, the field it shares with the fragment's other handlers.
 */
package com.solrotor.fc.view.reward;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.view.reward.adapter.ResultInfo;
import com.solrotor.fc.view.reward.parser.RewardXmlParser;
import com.solrotor.fc.view.reward.view.MessageHelper;

import java.io.IOException;

import org.apache.http.Header;
import org.jdom.JDOMException;

class NotRewardExchangeHandler extends TextHttpResponseHandler {
	final NotRewardFragment fragment;

	NotRewardExchangeHandler(NotRewardFragment fragment) {
		this.fragment = fragment;
	}

	// 请求开始
	@Override
	public void onStart() {
		// The dialog is skipped when the activity is finishing, since a window cannot be shown
		// there; fragment.context must be an Activity or the cast throws.
		if (!((Activity) fragment.context).isFinishing()) {
			// Arguments true, false make it indeterminate and not cancelable, so the user cannot
			// close it while the exchange runs.
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "","正在兑奖,请稍候...", true, false);
		}
	}

	// 请求成功
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("TAG", "arg2>>>>>" + response);
		ResultInfo resuleInfo = null;
		// Parse errors are only logged here, not routed to onFailure; resuleInfo then stays null
		// and the generic completion message is shown.
		try {
			resuleInfo = RewardXmlParser.parseResult(response);
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (resuleInfo != null) {
			MessageHelper.showMessage(fragment.getActivity(), "" + resuleInfo.getMessage());
			fragment.showResultDialog(resuleInfo);
		}else{
			MessageHelper.showMessage(fragment.getActivity(),"请求完成！");
		}
		onFinish();
	}

	// 请求失败
	@Override
	public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		if (e != null && e.toString() != null) {
			// A connect timeout is recognised by the exception's text and reported with
			// AppState.queueBusyMessage; any other error, or a null one, gets the network-error
			// message.
			if (e.toString().contains("ConnectTimeoutException")) {
				MessageHelper.showMessage(fragment.getActivity(), AppState.queueBusyMessage);
			} else {
				MessageHelper.showMessage(fragment.getActivity(), "网络错误，请检测网络后重试!");
			}
		} else {
			MessageHelper.showMessage(fragment.getActivity(), "网络错误，请检测网络后重试!");
		}
		onFinish();
	}

	// 请求结束
	@Override
	public void onFinish() {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
	}

}
