/*
 * AuditTracker fills it and submits it to RequestQueue, whose thread calls run. Listener and
 * callback are optional, and the callback runs after success and failure alike.
 */
package com.lanrofen.core.net;

import android.content.Context;

import com.lanrofen.core.config.Urls;
import com.lanrofen.core.data.DeviceInfo;
import com.lanrofen.core.data.RequestData;
import com.lanrofen.core.net.queue.RequestListener;
import com.lanrofen.core.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Collects requests; build() returns the request itself: run() POSTs {device, requests[]} to
 * REQUEST_URL, hands the answer or error to the listener, then runs the callback.
 */
public class RequestBuilder implements Runnable {

	private final DeviceInfo deviceInfo;
	private final JSONArray requests = new JSONArray();
	private RequestListener listener = null;
	private Runnable callback = null;

	public RequestBuilder(Context context, DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	/**
	 * toJson can throw JSONException, so callers must handle the declared Exception.
	 */
	public void addRequest(RequestData data) throws Exception {
		requests.put(data.toJson());
	}

	/**
	 * No copy is made, so requests added after build but before run are sent as well.
	 */
	public Runnable build() {
		return this;
	}

	@Override
	public void run() {
		try {
			// The body is built before connecting, so a JSON error reaches onError without opening
			// a connection.
			byte[] body = new JSONObject().put("device", deviceInfo.toJson()).put("requests", requests).toString().getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(Urls.REQUEST_URL).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// getInputStream throws IOException for HTTP error statuses such as 500, so those
			// answers go to onError, as does an unparsable body through JSONException.
			JSONObject answer = new JSONObject(Utils.readStream(conn.getInputStream()));
			conn.disconnect();
			if (listener != null) {
				listener.onAnswer(answer);
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(e);
			}
		}
		// An exception thrown by onAnswer is also caught and passed to onError; the callback runs
		// in every case.
		if (callback != null) {
			callback.run();
		}
	}
}
