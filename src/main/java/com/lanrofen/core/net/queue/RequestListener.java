/*
 * Receives a request's parsed JSON answer or the exception that ended it.
 */
package com.lanrofen.core.net.queue;

import org.json.JSONObject;

public interface RequestListener {

	void onAnswer(JSONObject answer);

	void onError(Exception e);
}
