/*
 * Handles the history query reply and shows the dialog while the request runs. On success it
 * parses queryScanRec into HistoryInfos with fastjson, stores it on the activity and signals the
 * handler that rebuilds the views. A failed status shows resetPW's errMsg, or a fixed
 * network-error text when that is empty. A null body or a transport failure shows the same
 * network-error text.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solrotor.fc.bean.HistoryInfos;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class HistoryResponseHandler extends TextHttpResponseHandler {

    final HistoryPresenter presenter;

    HistoryResponseHandler(HistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.activity.progressDialog.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        if (content != null) {
            String status = presenter.parseResponse(content.toString());
            // Only "1" counts as success. "0" and null, from an unparseable body, go to the error
            // branch.
            if (StringUtils.isNotEmpty(status) && "1".equals(status)) {
                try {
                    JSONObject object = new JSONObject(content);
                    String info = object.getString("queryScanRec");
                    // historyInfos is stored before the message is sent, so initViews on the main
                    // thread sees the new data.
                    presenter.activity.historyInfos = com.alibaba.fastjson.JSONObject.parseObject(info, HistoryInfos.class);
                    presenter.activity.handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(content);
                    // The error text sits inside a resetPW object. If resetPW or errMsg is
                    // missing, JSONException is printed and no toast appears.
                    String resetPW = object.getString("resetPW");
                    JSONObject resetPWObject = new JSONObject(resetPW);
                    String errMsg = resetPWObject.getString("errMsg");
                    if (errMsg.isEmpty()) {
                        Toast.makeText(presenter.activity.getApplicationContext(),
                                "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(presenter.activity.getApplicationContext(),
                                errMsg + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(presenter.activity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after success or failure alike, so the dialog always closes.
        presenter.activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        Toast.makeText(presenter.activity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
    }
}
