/*
 * Forwards a WebView's page-finished and load-error events to its AdsScreen and turns every link
 * into an audit followed by an outside open.
 */
package com.lanrofen.api;

import android.webkit.WebView;

public class AdsScreenPageListener extends AdsPageListener {

	private final AdsScreen screen;

	public AdsScreenPageListener(AdsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		screen.onPageLoaded();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		screen.onLoadError();
	}

	/** A link is a click: audited, then opened outside. */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Screen type 1 is audited as 1; every other type, including the 0 that MediaLoader gives,
		// is audited as 2.
		screen.sendClickAudit(screen.getScreenType() == 1 ? 1 : 2);
		screen.openUrl(url);
		// Returning true keeps the WebView from loading the link itself.
		return true;
	}
}
