/*
 * Builds the WebView and URL for AdsScreen's media: the URL comes from mediaurl in prefs.data, and
 * the view gets JavaScript, the screen's page listener and a bridge named android.
 */
package com.lanrofen.api.ads.media;

import android.content.Context;
import android.webkit.WebView;

import com.lanrofen.api.AdsJSInterface;
import com.lanrofen.api.AdsScreen;
import com.lanrofen.core.util.PrefsUtil;

public final class MediaLoader {

	private MediaLoader() {
	}

	/** The context is the AdsScreen that shows the media. */
	public static MediaResult load(Context context, int mediatype) {
		// The cast throws ClassCastException for any context that is not an AdsScreen.
		AdsScreen screen = (AdsScreen) context;
		MediaResult result = new MediaResult();
		String mediaUrl = PrefsUtil.getString(context, "prefs.data", "mediaurl");
		// With no stored mediaurl the URL stays empty; otherwise the type is appended, so
		// mediatype 2 gives the stored URL followed by ?type=2.
		result.url = mediaUrl.length() == 0 ? "" : mediaUrl + "?type=" + mediatype;
		result.webView = new WebView(context);
		result.webView.getSettings().setJavaScriptEnabled(true);
		result.webView.setWebViewClient(screen.getListener());
		result.webView.addJavascriptInterface(new AdsJSInterface(screen, screen), "android");
		// Type 1 stays 1 and all others become 0, which AdsScreenPageListener then audits as 2.
		result.screenType = mediatype == 1 ? 1 : 0;
		return result;
	}
}
