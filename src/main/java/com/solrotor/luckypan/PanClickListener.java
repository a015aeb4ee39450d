/*
 * Handles taps on the wheel's start image. When the wheel is still and no result is shown, it
 * spends a chance, sends the draw request and keeps the wheel turning until the reply arrives.
 * Otherwise it starts the run-down.
 */
package com.solrotor.luckypan;

import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.XmlRequestBuilder;

import java.util.ArrayList;

class PanClickListener implements View.OnClickListener {

	final LuckyActivity activity;

	PanClickListener(LuckyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.luckyPan.isMoving() && !activity.coverLayout.isShown()) {
			if (activity.timeHelper.formatCurrentDate("HH") < 8) {
				Toast.makeText(activity.getApplicationContext(), "0:00-8:00不能抽奖",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The count is lowered before the test: 1 becomes 0 and the draw goes ahead, while 0
			// becomes -1 and the draw is refused.
			if (--activity.luckyDegree >= 0) {
				activity.timeNumText.setText(Html.fromHtml("亲，您还有"
						+ "<font color=\"0xff9933\">" + activity.luckyDegree
						+ "</font>" + "次机会"));
				ArrayList<String> nameArrayList = new ArrayList<String>();
				nameArrayList.add("USERID");
				nameArrayList.add(AppState.userId);
				String request = new XmlRequestBuilder()
						.buildRequestXml(nameArrayList);

				// 构建参数并发送请求
				RequestParams params = new RequestParams();
				params.add("param", request);
				params.add("service", "userService");
				params.add("method", "insertLuckyHB");
				params.add("userid", AppState.userId);
				LuckyRequester requester = new LuckyRequester(activity);
				requester.requestInsertLuckyHB(AppState.serviceUrl, params);
				// spinTo(0) only sets a steady turn; the handler later picks the real sector and
				// calls startSpin.
				activity.luckyPan.spinTo(0);
				Toast.makeText(activity.getApplicationContext(), "正在抽奖！！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), "您还没有获得抽奖机会！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (!activity.luckyPan.isSpinning()) {
				activity.luckyPan.startSpin();
			}
		}
	}

}
