/*
 * Requests the announcement list by GET through the presenter's own AsyncHttpClient and hands the
 * reply to AnnouncementResponseHandler. parseResponse turns the reply's status into the "1"/"0"
 * code that the handler checks.
 */
package com.solrotor.fc.view;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementPresenter {
    final AnnouncementActivity activity;
    public AsyncHttpClient client;

    public AnnouncementPresenter(AnnouncementActivity activity) {
        this.activity = activity;
        client = new AsyncHttpClient();
    }

    public void requestAnnouncement(String url) {
        client.get(url, null, new AnnouncementResponseHandler(this));
    }

    /**
     * Gives true for status "true", whether it arrives as a string or a JSON boolean. A missing
     * status or any other value gives false, and the exception is only printed.
     */
    private boolean isSuccess(JSONObject object) {
        boolean result = false;
        try {
            System.out.println("checkResponse" + object);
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
     * A null result means the body was not a JSON object. Callers treat it like failure, since
     * StringUtils.isNotEmpty rejects null.
     */
    final String parseResponse(String response) {
        String result = null;
        System.out.println("parseJSON" + response);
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
