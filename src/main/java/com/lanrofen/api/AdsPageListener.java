package com.lanrofen.api;

import android.webkit.WebViewClient;

/** The ad page's WebViewClient type. */
public abstract class AdsPageListener extends WebViewClient {
}
