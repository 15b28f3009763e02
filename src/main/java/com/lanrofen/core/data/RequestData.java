/*
 * One command in a request batch, holding a type, an action and optional params, which toJson
 * writes as a JSON object.
 */
package com.lanrofen.core.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {

	public final String type;
	public final String action;
	public final JSONObject params;

	public RequestData(String type, String action, JSONObject params) {
		this.type = type;
		this.action = action;
		this.params = params;
	}

	public JSONObject toJson() throws JSONException {
		// Null params are written as JSON null, so the params key is always present.
		return new JSONObject().put("type", type).put("action", action).put("params", params == null ? JSONObject.NULL : params);
	}
}
