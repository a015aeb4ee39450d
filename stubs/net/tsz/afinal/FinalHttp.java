// Stand-in for the afinal HTTP library: download(url, target, callBack) fetches the url over
// HttpURLConnection on a background thread into the target file, and reports progress, success or
// failure to the callback on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	public void download(String url, String target, AjaxCallBack<File> callBack) {
		new Thread(new DownloadTask(url, new File(target), callBack)).start();
	}

	private static class DownloadTask implements Runnable {
		private final String url;
		private final File file;
		private final AjaxCallBack<File> callBack;
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		DownloadTask(String url, File file, AjaxCallBack<File> callBack) {
			this.url = url;
			this.file = file;
			this.callBack = callBack;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					String message = conn.getResponseMessage();
					mainHandler.post(() -> callBack.onFailure(new IOException("HTTP " + code), code, message));
					return;
				}
				long total = conn.getContentLength();
				long current = 0;
				long lastReport = 0;
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						// Progress needs a known length; it is reported at most every 100 ms and at the end.
						if (total > 0 && (now - lastReport >= 100 || current == total)) {
							lastReport = now;
							long loaded = current;
							mainHandler.post(() -> callBack.onLoading(total, loaded));
						}
					}
				} finally {
					out.close();
					in.close();
				}
				mainHandler.post(() -> callBack.onSuccess(file));
			} catch (IOException e) {
				mainHandler.post(() -> callBack.onFailure(e, 0, e.getMessage()));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
