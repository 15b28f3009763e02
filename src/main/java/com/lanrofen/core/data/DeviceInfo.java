package com.lanrofen.core.data;

import android.content.Context;
import android.os.Build;

import com.lanrofen.core.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {

	final String deviceId;
	final String appId;
	final String osVersion = Build.VERSION.RELEASE;
	final String model = Build.MODEL;
	final String manufacturer = Build.MANUFACTURER;
	final String country = Locale.getDefault().getCountry();

	public DeviceInfo(Context context) {
		deviceId = getDeviceId(context);
		appId = getAppId(context);
	}

	/** A UUID made on first use and kept in prefs. */
	public static synchronized String getDeviceId(Context context) {
		String id = PrefsUtil.getString(context, "prefs.data", "deviceid");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			PrefsUtil.putString(context, "prefs.data", "deviceid", id);
		}
		return id;
	}

	public static String getAppId(Context context) {
		return context.getPackageName();
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("deviceid", deviceId).put("appid", appId).put("osversion", osVersion).put("model", model)
				.put("manufacturer", manufacturer).put("country", country);
	}
}
