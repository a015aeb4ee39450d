/*
 * Handles the submission reply and shows the dialog while the request runs. On success it parses
 * billInfo into a ResultBillInfo with fastjson, stores it on the activity and signals the handler
 * that opens the result screen. A failed status toasts resetPW's errMsg, or a fixed network-error
 * text when it is empty. A null body or a transport failure shows that text too, and onFinish also
 * clears the activity's submitting flag.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solrotor.fc.bean.ResultBillInfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class InputResultResponseHandler extends TextHttpResponseHandler {

    final InputResultPresenter presenter;

    InputResultResponseHandler(InputResultPresenter presenter) {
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
            // For a "0" status, parseResponse may already have toasted the top-level errMsg before
            // the branch below runs.
            if (StringUtils.isNotEmpty(status) && "1".equals(status)) {
                //物流信息及查询结果使用json解析
                try {
                    JSONObject object = new JSONObject(content);
                    String info = object.getString("billInfo");
                    // billInfo is stored before the message is sent, so the handler passes the new
                    // value to the result screen.
                    presenter.activity.billInfo = com.alibaba.fastjson.JSONObject.parseObject(info, ResultBillInfo.class);
                    presenter.activity.handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(content);
                    // If resetPW or its errMsg is missing, JSONException is printed and this
                    // branch shows no toast.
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
        presenter.activity.progressDialog.dismiss();
        // submitting goes back to false after every outcome, success and failure alike, since
        // onFinish always runs.
        presenter.activity.submitting = false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        Toast.makeText(presenter.activity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
    }
}
