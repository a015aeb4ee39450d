/*
 * On any message, closes the progress dialog and opens InputResultShowActivity, passing the
 * activity's billInfo under the key resultBillInfo. InputResultResponseHandler sends the message
 * only after billInfo is set, and the receiving screen must read it by that key.
 */
package com.solrotor.fc.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class InputResultHandler extends Handler {

    final InputResultActivity activity;

    InputResultHandler(InputResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.progressDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), InputResultShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultBillInfo", activity.billInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Finishing here removes the input screen from the back stack, so leaving the result
        // screen does not return to it.
        activity.finish();
    }
}
