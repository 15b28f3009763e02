/*
 * Handles RequestBuilder results for AnalyticsService on the request thread: each of the two keys
 * present in the answer overwrites its stored value, and errors are only logged.
 */
package com.lanrofen.api;

import com.lanrofen.core.log.AppLog;
import com.lanrofen.core.net.queue.RequestListener;
import com.lanrofen.core.util.PrefsUtil;

import org.json.JSONObject;

/** Keeps the answer's banner and media URLs in prefs.data. */
public class ServiceRequestListener implements RequestListener {

	final static String TAG = ServiceRequestListener.class.getSimpleName();

	private final AnalyticsService service;

	public ServiceRequestListener(AnalyticsService service) {
		this.service = service;
	}

	@Override
	public void onAnswer(JSONObject answer) {
		for (String key : new String[] { "bannerurl", "mediaurl" }) {
			// Keys absent from the answer leave their stored value unchanged; MediaLoader later
			// reads mediaurl from the same file.
			if (answer.has(key)) {
				PrefsUtil.putString(service, "prefs.data", key, answer.optString(key));
			}
		}
	}

	@Override
	public void onError(Exception e) {
		AppLog.error(TAG, "Request failed", e);
	}
}
