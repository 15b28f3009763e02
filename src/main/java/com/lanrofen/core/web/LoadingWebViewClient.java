/*
 * Turns WebView callbacks into empty messages on the given Handler, which EulaLoadHandler reads by
 * what-code, and decides for each link whether it loads in place or goes to another app.
 */
package com.lanrofen.core.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Reports page finished and load errors to the handler as message what-codes. */
public class LoadingWebViewClient extends WebViewClient {

	public static final int PAGE_FINISHED = 1;
	public static final int LOAD_ERROR = 2;

	private final Activity activity;
	private final Handler handler;

	public LoadingWebViewClient(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		handler.sendEmptyMessage(PAGE_FINISHED);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// This older overload of onReceivedError reports errors for the main page only.
		handler.sendEmptyMessage(LOAD_ERROR);
	}

	/** http(s) links load in the view; any other link opens outside. */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// isNetworkUrl is true for http and https, so a mailto link, for example, opens in an
		// outside activity.
		if (URLUtil.isNetworkUrl(url)) {
			// Returning false lets the WebView load the URL itself.
			return false;
		}
		// If no app handles the scheme, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
