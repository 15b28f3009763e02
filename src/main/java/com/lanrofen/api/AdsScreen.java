package com.lanrofen.api;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lanrofen.api.ads.media.MediaLoader;
import com.lanrofen.api.ads.media.MediaResult;
import com.lanrofen.core.audit.AuditTracker;
import com.lanrofen.core.data.DeviceInfo;
import com.lanrofen.core.log.AppLog;
import com.lanrofen.core.util.PrefsUtil;
import com.lanrofen.core.util.Utils;

import java.util.Calendar;

/**
 * Full-screen ad activity. It closes itself on an empty media URL, on a load error, or when the 20
 * s timeout fires.
 */
public class AdsScreen extends AppwizScreen implements AdsCallback {

	public static void resetInstance() {
		instance = null;
	}

	AdsPageListener listener = new AdsScreenPageListener(this);

	private int screenType = 1;
	private WebView webView = null;
	private Handler timeoutHandler = new Handler();
	private LinearLayout contentLayout = null;
	String adId = "";

	private static ActiveAdsScreen instance = null;
	boolean pageLoaded = false;
	Runnable timeoutTask = new AdsScreenTimeoutTask(this);

	/**
	 * Removing before posting keeps at most one pending timeout. The delay is 20000 ms, which is
	 * 20 s.
	 */
	private void scheduleTimeout() {
		timeoutHandler.removeCallbacks(timeoutTask);
		timeoutHandler.postDelayed(timeoutTask, 20000);
	}

	private void cancelTimeout() {
		timeoutHandler.removeCallbacks(timeoutTask);
	}

	public final int setScreenType(int screenType) {
		this.screenType = screenType;
		return screenType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			PrefsUtil.init(this);
			cancelTimeout();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// requestFeature must run before setContentView, or the framework throws.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

			showProgress();
			// If the intent has no extras, getExtras() is null and the outer catch closes the
			// screen. A missing "mediatype" defaults to 1.
			MediaResult res = MediaLoader.load(this, getIntent().getExtras().getInt("mediatype", 1));
			if (TextUtils.isEmpty(res.url)) {
				closeScreen();
			} else {
				// An id built from the device id, the current timestamp and the app id. It keys the
				// impression and click audits.
				adId = Utils.buildId(DeviceInfo.getDeviceId(this), Utils.getTimeStamp(), DeviceInfo.getAppId(this));
				try {
					screenHandler = new ScreenHandler(this);
					new DeviceInfo(this);

					LinearLayout ll = new LinearLayout(this);
					ll.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(0, 0, 0, 0);

					ll.setLayoutParams(params);
					// The WebView comes from the loader. If the block above fails before this
					// line, webView stays null, and loadUrl below throws into the outer catch,
					// which closes the screen.
					webView = res.webView;
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(0, 0, 0, 0);
					webView.setLayoutParams(params);
					webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					ll.addView(webView);

					contentLayout = ll;
					contentLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					setContentView(contentLayout);
				} catch (Exception e) {
					AppLog.warn("Ads scrn", "On device init", e);
				}

				// The loader's value replaces anything passed to setScreenType. A value of 0 makes
				// Back close the screen at once.
				screenType = res.screenType;
				webView.loadUrl(res.url);
				scheduleTimeout();
			}
		} catch (Exception e) {
			AppLog.error("Ads scrn", e.getMessage(), e);
			closeScreen();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}

	public final int getScreenType() {
		return screenType;
	}

	protected final void openUrl(String uri) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse(uri));
		startActivity(i);
	}

	protected final void sendClickAudit(int type) {
		AppLog.info("Ads scrn", "=== SendClickAudit: " + type);
		String data = "1";
		// Maps type 1 to "1", 2 to "2" and 4 to "3". Any other type is reported as "1".
		if (1 == type) {
			data = "1";
		} else if (2 == type) {
			data = "2";
		} else if (4 == type) {
			data = "3";
		}

		AuditTracker.getInstance(getApplicationContext()).track("media", adId, "click", data, Calendar.getInstance().getTimeInMillis());
	}

	public final void closeScreen() {
		try {
			cancelTimeout();
			hideProgress();

			if (webView != null) {
				webView.stopLoading();
			}
			finish();
		} catch (Exception e) {
			AppLog.error("Ads scrn", e.getMessage(), e);
		}

	}

	public final AdsPageListener getListener() {
		return listener;
	}

	/**
	 * onResume does not reschedule the timeout, so a timeout cancelled here stays cancelled.
	 */
	@Override
	protected void onPause() {
		cancelTimeout();
		hideProgress();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		cancelTimeout();
		hideProgress();
		super.onStop();
	}

	public final String getAdId() {
		return adId;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	final public void onLoadError() {
		AppLog.error("Ads scrn", "onLoadError", null);
		closeScreen();
	}

	@Override
	public final void onPageLoaded() {
		cancelTimeout();
		hideProgress();
	}

	public final void showLoadingAndWait() {
		showProgress();
		scheduleTimeout();
	}

	/**
	 * Reuses one dialog. Each call restarts the timeout, so the 20 s count runs from the latest
	 * call.
	 */
	@Override
	public final void showProgress() {
		try {
			cancelTimeout();

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Loading...");
			}
			progressDialog.show();
			scheduleTimeout();
		} catch (Exception e) {
			Log.e("Ads scrn", e.getMessage(), e);
		}
	}

	@Override
	public void onBackPressed() {

		try {
			cancelTimeout();
			if (screenType == 0) {
				closeScreen();
			} else {
				if (webView.canGoBack()) {
					WebBackForwardList list = webView.copyBackForwardList();
					int index = list.getCurrentIndex();
					if ((index - 1) >= 0) {
						WebHistoryItem item = list.getItemAtIndex(index - 1);
						// A previous entry on localhost is treated as the ad's starting page, so
						// Back clears history and closes instead of returning to it.
						if (item.getUrl().contains("localhost")) {
							webView.clearHistory();
							closeScreen();
						} else {
							webView.goBack();
							showProgress();
							scheduleTimeout();
						}
					}

				} else {
					closeScreen();
				}
			}
		} catch (Exception e) {
			AppLog.error("Ads scrn", e.getMessage(), e);
		}
	}

	@Override
	public final void onClose() {
		closeScreen();
	}

	@Override
	public final void onSkip() {
		closeScreen();
	}

	@Override
	protected void onDestroy() {
		try {
			// Detach before destroy so the layout no longer holds a destroyed WebView.
			if (contentLayout != null) {
				contentLayout.removeView(webView);
			}
			if (webView != null) {
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
