/*
 * Wraps a WebView and the URL it loads; reload loads the current URL, which is BANNER_URL until
 * setUrl replaces it.
 */
package com.lanrofen.api.ads.media;

import android.content.Context;
import android.webkit.WebView;

import com.lanrofen.core.config.Urls;

public class BannerView {

	private final WebView view;
	private String url = Urls.BANNER_URL;

	public BannerView(Context context) {
		view = new WebView(context);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public WebView getView() {
		return view;
	}

	public void reload() {
		view.loadUrl(url);
	}
}
