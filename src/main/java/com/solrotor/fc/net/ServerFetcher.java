/*
 * Fetches a URL with a plain GET and returns the body as UTF-8 text, or null on any non-200 status
 * or I/O error.
 */
package com.solrotor.fc.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerFetcher {

	/**
	 * GETs the url and returns the reply body, or null when the request fails.
	 */
	public String fetch(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each for connecting and for reading, so a stalled server yields null
			// instead of hanging the calling thread.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early null return for a non-200 status.
				connection.disconnect();
			}
		}
	}
}
