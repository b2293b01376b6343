/*
 * Sends one form-encoded POST and returns the text SDKTools.readText reads from a 200 answer, or
 * null on any other status or any exception; the finally block disconnects the connection on every
 * path, including the early returns.
 */
package com.mirorix.sj.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HttpURLConnection helpers for form posts.
 */
public class SJHttpUtils {

	/**
	 * One charset for URL-encoding, the body bytes and the Content-Type header, so the server
	 * decodes what was encoded.
	 */
	private static final String CHARSET = "UTF-8";

	private static final int TIMEOUT_MS = 10000;

	/**
	 * Posts params as an application/x-www-form-urlencoded body; returns the response text on
	 * HTTP 200, otherwise null.
	 */
	public static String httpPost(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					// A null value is sent as an empty one, e.g. {a=null} gives "a=".
					String value = entry.getValue() == null ? "" : entry.getValue();
					body.append(URLEncoder.encode(entry.getKey(), CHARSET))
							.append('=')
							.append(URLEncoder.encode(value, CHARSET));
				}
			}
			byte[] data = body.toString().getBytes(CHARSET);

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			// The length declared here must equal the bytes written below, which is why the body
			// is built before connecting.
			conn.setFixedLengthStreamingMode(data.length);

			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return SDKTools.readText(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
