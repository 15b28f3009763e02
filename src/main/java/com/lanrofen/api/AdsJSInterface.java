package com.lanrofen.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.lanrofen.core.audit.AuditTracker;
import com.lanrofen.core.log.AppLog;

import java.util.Calendar;

/**
 * Bridge whose methods are called from page JavaScript. Those calls arrive on a WebView thread,
 * not the UI thread.
 */
public class AdsJSInterface {
	Context context = null;
	private String TAG = AdsJSInterface.class.getSimpleName();
	AdsEventRelay listener = null;
	AdsScreen screen;

	public AdsJSInterface(AdsScreen screen, AdsCallback listener) {
		this.screen = screen;
		this.listener = new AdsEventRelay(listener);
	}

	@JavascriptInterface
	public void skip() {
		try {
			listener.skip();
		} catch (Exception e) {
			AppLog.error(TAG, "On skip event", e);
		}

	}

	@JavascriptInterface
	public void close() {
		try {
			listener.close();
		} catch (Exception e) {
			AppLog.error(TAG, "On close event", e);
		}

	}

	@JavascriptInterface
	public void setFeeds(String feeds) {
		try {
			// When no context has been set, the owning activity serves as the Context.
			Context c = context;
			if (context == null) {
				c = screen;
			}
			AuditTracker tracker = AuditTracker.getInstance(c);
			if (tracker != null && screen != null) {
				tracker.track("media", screen.getAdId(), "impression", feeds, Calendar.getInstance().getTimeInMillis());
			}
		} catch (Exception e) {
			AppLog.error(TAG, e.getLocalizedMessage(), null);
		}

	}

	@JavascriptInterface
	public void startBrowser(String uri) {

		// Only strings URLUtil accepts open a viewer. Anything else is ignored without notice.
		if (URLUtil.isValidUrl(uri)) {
			// start browser
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Needed because the resulting activity must be able to start outside the ad screen's
			// task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(uri));
			screen.startActivity(i);
		}
	}
}
