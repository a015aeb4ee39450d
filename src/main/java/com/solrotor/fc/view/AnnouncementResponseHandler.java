/*
 * Handles the announcement-list reply and shows the activity's dialog while the request runs. On
 * success it parses announLst into AnnouncementListInfos with fastjson, stores it on the activity,
 * sets loaded and signals the activity's handler. A failed status, a null body or a transport
 * failure shows a fixed network-error toast instead.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solrotor.fc.bean.AnnouncementListInfos;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AnnouncementResponseHandler extends TextHttpResponseHandler {

    final AnnouncementPresenter presenter;

    AnnouncementResponseHandler(AnnouncementPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.activity.progressDialog.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        System.out.println("平台公告的返回值" + response);
        if (response != null) {
            String status = presenter.parseResponse(response.toString());
            // Only "1" counts as success. "0" and null, which comes from an unparseable body, both
            // lead to the toast.
            if (StringUtils.isNotEmpty(status) && "1".equals(status)) {
                try {
                    JSONObject object = new JSONObject(response);
                    String info = object.getString("announLst");
                    // The list is stored before loaded is set and before the message is sent. So
                    // whenever loaded is true, or the handler runs, the adapter's data is already
                    // in place.
                    presenter.activity.announcementListInfos = com.alibaba.fastjson.JSONObject.parseObject(info, AnnouncementListInfos.class);
                    presenter.activity.loaded = true;
                    System.out.println("announcementListInfos"+presenter.activity.announcementListInfos);
                    presenter.activity.handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(presenter.activity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(presenter.activity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // onFinish follows both onSuccess and onFailure, so the dialog is dismissed in every case.
        presenter.activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        // Covers transport errors and non-2xx replies, which never reach onSuccess.
        Toast.makeText(presenter.activity.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
    }
}
