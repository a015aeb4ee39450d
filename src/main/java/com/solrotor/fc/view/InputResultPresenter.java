/*
 * Posts the input form's params through the presenter's own AsyncHttpClient to
 * InputResultResponseHandler. parseResponse turns the reply's status into the "1"/"0" code that
 * the handler checks. Unlike the other presenters, a status other than "true" also makes it toast
 * the reply's top-level errMsg.
 */
package com.solrotor.fc.view;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InputResultPresenter {

    final InputResultActivity activity;
    public AsyncHttpClient client;

    public InputResultPresenter(InputResultActivity activity) {
        this.activity = activity;
        client = new AsyncHttpClient();
    }

    public void requestInputResult(String url, RequestParams params) {
        client.post(url, params, new InputResultResponseHandler(this));
    }

    private boolean isSuccess(JSONObject object) {
        boolean result = false;
        try {
            String status = object.getString("status");
            if ("true".equals(status)) {
                result = true;
            } else {
                // If errMsg is absent, the exception is caught and printed, so no toast shows and
                // the result stays false.
                String errMsg = object.getString("errMsg");
                Toast.makeText(activity.getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "1" on success, "0" for any other JSON object, and null when the body is not valid
     * JSON.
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
