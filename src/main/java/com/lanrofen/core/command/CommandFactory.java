/*
 * Makes RequestData of one fixed type: forName with "audit" and then create with "click" gives
 * type audit and action click; only the type argument of forName is used.
 */
package com.lanrofen.core.command;

import android.content.Context;

import com.lanrofen.core.data.RequestData;

import org.json.JSONObject;

public class CommandFactory {

	private final String type;

	private CommandFactory(String type) {
		this.type = type;
	}

	public static CommandFactory forName(Context context, String type) {
		return new CommandFactory(type);
	}

	public RequestData create(String action, JSONObject params) {
		return new RequestData(type, action, params);
	}
}
