package com.solrotor.fc.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads the image at url, stores the decoded bitmap on the activity and sends message 2 to
 * show it. A bad url or a failed download sends message 1 instead.
 */
class ImageDownloadTask implements Runnable {

    final ImageViewActivity activity;
    private final String url;

    ImageDownloadTask(ImageViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        URL imageUrl = null;
        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not an image. That null is still stored
            // and handed to the view.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            activity.bitmap = bitmap;
            // The bitmap is assigned before the message is sent, so the handler sees the new
            // image.
            activity.handler.sendEmptyMessage(2);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Message 1 closes the loading dialog.
            activity.handler.sendEmptyMessage(1);
        }
    }
}
