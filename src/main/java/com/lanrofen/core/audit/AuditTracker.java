/*
 * Process-wide singleton that turns audit events into requests. Each track call builds its own
 * RequestBuilder with fresh DeviceInfo, adds one audit command and submits it to RequestQueue, so
 * events go out one request at a time on that queue's background thread.
 */
package com.lanrofen.core.audit;

import android.content.Context;

import com.lanrofen.core.command.CommandFactory;
import com.lanrofen.core.data.DeviceInfo;
import com.lanrofen.core.log.AppLog;
import com.lanrofen.core.net.RequestBuilder;
import com.lanrofen.core.net.queue.RequestQueue;

import org.json.JSONObject;

public class AuditTracker {

	final static String TAG = AuditTracker.class.getSimpleName();

	private static AuditTracker instance = null;

	private final Context context;

	private AuditTracker(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the application context, so the singleton holds no Activity passed in by a caller.
	 */
	public static synchronized AuditTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AuditTracker(context.getApplicationContext());
		}
		return instance;
	}

	/** Sends one "audit" request whose action is the event. */
	public void track(String type, String id, String event, String data, Long time) {
		try {
			// JSONObject.put removes the key when the value is null, so a null data or time is
			// left out of params.
			JSONObject params = new JSONObject().put("type", type).put("id", id).put("data", data).put("time", time);
			RequestBuilder builder = new RequestBuilder(context, new DeviceInfo(context));
			builder.addRequest(CommandFactory.forName(context, "audit").create(event, params));
			RequestQueue.getInstance().submit(builder.build());
		} catch (Exception e) {
			AppLog.error(TAG, "On track " + event, e);
		}
	}
}
