/*
 * Small helpers: a network check, reading a stream into a string, joining id parts and a
 * millisecond timestamp.
 */
package com.lanrofen.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Utils {

	private Utils() {
	}

	public static boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which gives false.
		return info != null && info.isConnected();
	}

	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at end of stream and may fill less than the 4096-byte buffer, so only n
		// bytes are copied.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The bytes are decoded as UTF-8 once at the end, so a multi-byte character split across
		// two reads stays intact.
		return out.toString("UTF-8");
	}

	public static String buildId(String... parts) {
		// Joins the parts with underscores, so "a", "b" and "c" give a_b_c.
		return TextUtils.join("_", parts);
	}

	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
