/*
 * Reacts on the main thread to codes posted by the HTTP callbacks and by itself, working on the
 * LuckyActivity it holds. A param reply fills the chance and unredeemed labels. A draw reply picks
 * the wheel sector that matches the prize and schedules the result check; a failed or rejected
 * draw lands the wheel on sector 4. The result check waits for the wheel to stop, then opens the
 * cover with the prize or the encouragement text.
 */
package com.solrotor.luckypan;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

/**
 * Codes: 0 param reply, 1 draw reply, 2 result 3 s after a draw reply (again every 200 ms until
 * the wheel stops), 3 draw request failed, 4 stop on the "thanks" sector (a draw reply that is not
 * a result).
 */
class LuckyHandler extends Handler {
	final LuckyActivity activity;

	LuckyHandler(LuckyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// 用户打开程序的查询结果
		case 0:
			if (activity.parseParamResponse()) {
				activity.timeNumText.setText(Html.fromHtml("亲，您还有"
						+ "<font color=\"0xff9933\">" + activity.luckyDegree
						+ "</font>" + "次机会"));
				if (activity.moneyCount > 0) {
					activity.moneyAmountText.setVisibility(View.VISIBLE);
					activity.moneyAmountText.setText(Html
							.fromHtml("<font color=\"0xff9933\">亲，您有未兑奖金"
									+ activity.moneyCount + "元,点击兑奖</font>"));
				}
			}
			break;

		// 抽奖服务返回结果
		case 1:
			// False covers both a server error code and an unreadable reply. Either way message 4
			// stops the wheel on the thanks sector, and no result cover is scheduled.
			if (activity.parseExchangeResponse()) {
				activity.timeNumText.setText(Html.fromHtml("亲，您还有"
						+ "<font color=\"0xff9933\">" + activity.luckyDegree
						+ "</font>" + "次机会"));

				// 3s后提示是否拿到奖金
				activity.handler.sendEmptyMessageDelayed(2, 3000);
				// The amount is truncated to int, so 1.5 picks the 1 sector. Each listed amount
				// maps to the index of its text in LuckyPan's prizeTexts. spinTo must come before
				// startSpin, which restarts the angle at 0 and lets the chosen speed run down. Any
				// other amount starts no spin, though message 2 is already queued.
				switch ((int) activity.money) {
				case 0:
					// 谢谢纳税
					activity.luckyPan.spinTo(4);
					activity.luckyPan.startSpin();
					break;
				case 1:
					// 中奖1元
					activity.luckyPan.spinTo(5);
					activity.luckyPan.startSpin();
					break;
				case 2:
					// 中奖2元
					activity.luckyPan.spinTo(0);
					activity.luckyPan.startSpin();
					break;
				case 5:
					// 中奖5元
					activity.luckyPan.spinTo(1);
					activity.luckyPan.startSpin();
					break;
				case 10:
					// 中奖10元
					activity.luckyPan.spinTo(2);
					activity.luckyPan.startSpin();
					break;
				case 100:
					// 中奖100元
					activity.luckyPan.spinTo(3);
					activity.luckyPan.startSpin();
					break;

				default:
					break;
				}
			} else {
				// 抽奖失败：转盘停在“谢谢纳税”
				activity.handler.sendEmptyMessage(4);
			}
			break;

		// 显示总结结果
		case 2:
			// 未兑换金额
			if (activity.moneyCount > 0) {
				activity.moneyAmountText.setVisibility(View.VISIBLE);
				activity.moneyAmountText
						.setText(Html
								.fromHtml("<font color=\"0xff9933\">亲，您有未兑奖金"
										+ activity.moneyCount + "元,点击兑奖</font>"));
			}

			// 转盘停止后才显示结果
			if (!activity.luckyPan.isMoving()) {
				// 中奖时显示纪录，没有中奖显示鼓励语
				if (activity.money > 0) {
					activity.containerLayout.addView(activity.promoView);
					activity.coverLayout.setVisibility(View.VISIBLE);
					activity.titleText.setText("喜中" + activity.money + "元");
					activity.coverText.setText(activity.encourage);
				} else {
					activity.coverLayout.setVisibility(View.VISIBLE);
					activity.titleText.setText("护税光荣，给您点赞！");
					activity.coverText.setText(activity.encourage);
				}
			} else if (activity.luckyPan.getWindowToken() != null) {
				// Still turning: look again shortly, while the screen has not been destroyed.
				activity.handler.sendEmptyMessageDelayed(2, 200);
			}
			break;

		// 当请求与服务器不能通信时，默认为抽奖失败
		case 3:
			// A failed request gives no chance back; the label is rewritten with the already
			// lowered count, and the wheel goes to sector 4.
			Toast.makeText(activity.getApplicationContext(), "护税光荣，给您点赞！",
					Toast.LENGTH_SHORT).show();
			activity.timeNumText.setText(Html.fromHtml("亲，您还有"
					+ "<font color=\"0xff9933\">" + activity.luckyDegree
					+ "</font>" + "次机会"));
			activity.luckyPan.spinTo(4);
			activity.luckyPan.startSpin();
			break;

		case 4:
			// 抽奖失败
			activity.luckyPan.spinTo(4);
			activity.luckyPan.startSpin();
			break;

		default:

		}
	}
}
