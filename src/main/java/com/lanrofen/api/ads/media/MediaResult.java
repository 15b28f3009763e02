/*
 * Holds what MediaLoader returns: the URL, the WebView and the screen type, with empty, null and 0
 * as defaults.
 */
package com.lanrofen.api.ads.media;

import android.webkit.WebView;

public class MediaResult {

	public String url = "";
	public WebView webView = null;
	public int screenType = 0;
}
