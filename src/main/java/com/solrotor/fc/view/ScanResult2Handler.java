/*
 * On any message, copies ScanResultActivity2.billInfo into the result screen's text views, then
 * closes the progress dialog. billInfo must be set before the message is sent.
 */
package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

class ScanResult2Handler extends Handler {
	final ScanResultActivity2 activity;

	ScanResult2Handler(ScanResultActivity2 activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.issueText.setText(activity.billInfo.getIssue());
		activity.billNumberText.setText(activity.billInfo.getBillNumber());
		activity.companyText.setText(activity.billInfo.getCompany());
		activity.timeText.setText(activity.billInfo.getTime());

		// The status code picks a label. Codes other than 02, 00, 03, 13, 14 and 99 leave
		// statusText showing its previous text.
		if ("02".equals(activity.billInfo.getStatus())) {
			activity.statusText.setText("正常");
		} else if ("00".equals(activity.billInfo.getStatus())) {
			activity.statusText.setText("不存在");
		} else if ("03".equals(activity.billInfo.getStatus())) {
			activity.statusText.setText("作废");
		} else if ("13".equals(activity.billInfo.getStatus())) {
			activity.statusText.setText("冲销");
		} else if ("14".equals(activity.billInfo.getStatus())) {
			activity.statusText.setText("红冲");
		} else if ("99".equals(activity.billInfo.getStatus())) {
			activity.statusText.setText("调用服务出现异常");
		}

		activity.numText.setText(activity.billInfo.getNum());
		activity.explainText.setText(activity.billInfo.getExplain());
		// The dialog closes last, so it stays up while the fields are filled.
		activity.progressDialog.dismiss();
	}
}
