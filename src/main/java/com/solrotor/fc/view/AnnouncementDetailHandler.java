/*
 * Handles the reply to an announcement detail request and shows the presenter's dialog while the
 * request runs. On a success status it copies the announcement's time, title and body into the
 * AnnouncementMessage fields, then signals that screen's handler to display them. On another
 * status it toasts the server's errMsg, or a fixed network-error text when errMsg is empty. A null
 * body also gets the network-error toast.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AnnouncementDetailHandler extends TextHttpResponseHandler {

    final AnnouncementMessagePresenter presenter;

    AnnouncementDetailHandler(AnnouncementMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.message.progressDialog.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        if (response != null) {
            String status = presenter.parseResponse(response.toString());
            // parseResponse returns "1" when status reads "true", "0" for any other parsed reply,
            // and null when the body is not JSON. Only "1" takes this branch, so
            // {"status":"false"} goes to the error toast path below.
            if (StringUtils.isNotEmpty(status) && "1".equals(status)) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing announDetail, announTime, title or detailMsg throws JSONException.
                    // The stack trace is printed, no message is sent, and the screen keeps its old
                    // values.
                    String info = object.getString("announDetail");
                    JSONObject infoObject = new JSONObject(info);
                    // messageTime receives the announTime value, which the message handler shows
                    // as the time. All three values are trimmed of surrounding whitespace.
                    presenter.message.messageTime = infoObject.getString("announTime").trim();
                    presenter.message.messageTitle = infoObject.getString("title").trim();
                    presenter.message.messageBody = infoObject.getString("detailMsg").trim();
                    // The three fields are set before the message is queued, so the handler reads
                    // the new values when it runs on the main thread.
                    presenter.message.handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(response);
                    String info = object.getString("announDetail");
                    JSONObject infoObject = new JSONObject(info);
                    String errMsg = infoObject.getString("errMsg");
                    // An empty errMsg falls back to the generic network-error text. A missing
                    // announDetail or errMsg throws instead, and no toast appears.
                    if (errMsg.isEmpty()) {
                        Toast.makeText(presenter.message.getApplicationContext(),
                                "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(presenter.message.getApplicationContext(),
                                errMsg + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(presenter.message.getApplicationContext(), "网络异常,请稍后再试!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The library calls onFinish after onSuccess or onFailure, so the dialog closes whatever
        // the outcome.
        presenter.message.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

    }
}
