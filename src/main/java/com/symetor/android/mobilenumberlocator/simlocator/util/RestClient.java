/*
 * AddParam builds one form body in the params buffer; Execute writes it as the request body,
 * records the status and reads the whole reply as UTF-8 text, which the getters return afterwards.
 * Both getters keep their earlier values until an Execute reaches their assignment.
 */
package com.symetor.android.mobilenumberlocator.simlocator.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the added params form-encoded to the url and keeps the answer. A failed connection or an
 * error status throws from Execute.
 */
public class RestClient {

	public enum RequestMethod {
		POST
	}

	private String url;
	/**
	 * Never reset, so a second Execute sends the same pairs again and later AddParam calls append
	 * to them.
	 */
	private StringBuilder params = new StringBuilder();
	private int responseCode;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) throws Exception {
		// Pairs are joined by '&' and the first gets no separator, e.g. a=1 then b=2 gives
		// a=1&b=2.
		if (params.length() > 0) {
			params.append('&');
		}
		// Name and value are both percent-encoded, so a space becomes '+' and '&' becomes %26,
		// which cannot split a pair.
		params.append(URLEncoder.encode(name, "UTF-8")).append('=')
				.append(URLEncoder.encode(value, "UTF-8"));
	}

	public void Execute(RequestMethod method) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method.name());
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			// The status is read before the body, so responseCode is set even when getInputStream
			// then throws for an error status.
			responseCode = connection.getResponseCode();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			response = body.toString("UTF-8");
		} finally {
			// Runs whether or not a step threw, so the connection is released on failure too.
			connection.disconnect();
		}
	}

	public String getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
