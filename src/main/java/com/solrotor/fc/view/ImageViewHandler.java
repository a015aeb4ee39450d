package com.solrotor.fc.view;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler for ImageViewActivity. Message 0 shows the dialog and 1 dismisses it.
 * Message 2 dismisses it if showing, then displays the downloaded bitmap.
 */
class ImageViewHandler extends Handler {

    final ImageViewActivity activity;

    ImageViewHandler(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.progressDialog.show();
                break;
            case 1:
                activity.progressDialog.dismiss();
                break;
            case 2:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // ImageDownloadTask stores the bitmap before it sends message 2, so this reads the
                // new image.
                activity.imageView.setImageBitmap(activity.bitmap);
                break;
        }
    }
}
