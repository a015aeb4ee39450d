/*
 * Handles the bill query reply for BarcodeQuery2Request and shows the activity's dialog while the
 * request runs. On a "1" status it parses billInfo into a ResultBillInfo with fastjson, stores it
 * on the activity and signals its handler. Otherwise it toasts resetPW's errMsg, or a fixed
 * network-error text when that is empty, and a null body shows that text as well. onFailure has an
 * empty body, so transport errors only close the dialog.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solrotor.fc.bean.ResultBillInfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ResultBillHandler extends TextHttpResponseHandler {

    final BarcodeQuery2Request presenter;

    ResultBillHandler(BarcodeQuery2Request presenter) {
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
            // Only the exact string "1" from parseStatus counts as success. Any other value,
            // including null, takes the error branch.
            String status = presenter.parseStatus(content.toString());
            System.out.println("============"+status);
            if (StringUtils.isNotEmpty(status) && "1".equals(status)) {
                //物流信息及查询结果使用json解析
                try {
                    JSONObject object = new JSONObject(content);
                    String info = object.getString("billInfo");
                    // billInfo is stored before the message is sent, so the handler reads the new
                    // value on the main thread.
                    presenter.activity.billInfo = com.alibaba.fastjson.JSONObject.parseObject(info, ResultBillInfo.class);
                    presenter.activity.handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(content);
                    // If resetPW or errMsg is missing, JSONException is printed and no toast is
                    // shown.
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
        // Runs after success or failure, so the dialog is dismissed in every case.
        presenter.activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

    }
}
