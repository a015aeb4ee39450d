/*
 * Posts a history query with caller-built RequestParams through the presenter's own
 * AsyncHttpClient and passes the reply to HistoryResponseHandler. parseResponse turns the reply's
 * status into the "1"/"0" code that the handler checks.
 */
package com.solrotor.fc.view;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryPresenter {

    final HistoryActivity activity;
    public AsyncHttpClient client;

    public HistoryPresenter(HistoryActivity activity) {
        this.activity = activity;
        client = new AsyncHttpClient();
    }

    public void requestHistory(String url, RequestParams params) {
        client.post(url, params, new HistoryResponseHandler(this));
    }

    /**
     * Gives true when status reads "true", as a string or a JSON boolean. A missing key or any
     * other value gives false.
     */
    private boolean isSuccess(JSONObject object) {
        boolean result = false;
        try {
            String status = object.getString("status");
            if ("true".equals(status)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "1" on success, "0" for any other JSON object, and null when the body cannot be
     * parsed as JSON.
     */
    final String parseResponse(String response) {
        String result = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            result = isSuccess(jsonObject) ? "1" : "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
