/*
 * Hides EULAScreen's progress dialog when the WebView reports its progress has reached 100.
 */
package com.lanrofen.api;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class EulaChromeClient extends WebChromeClient {

	private final EULAScreen screen;

	public EulaChromeClient(EULAScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			screen.hideProgress();
		}
	}
}
