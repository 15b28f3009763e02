package com.lanrofen.api;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lanrofen.core.config.Urls;
import com.lanrofen.core.log.AppLog;
import com.lanrofen.core.util.Utils;
import com.lanrofen.core.web.LoadingWebViewClient;

/**
 * EULA activity. It reports its outcome only by broadcasting "android.intent.action.EULA_EVENT"
 * within this package.
 */
public class EULAScreen extends AppwizScreen {

	final static String TAG = EULAScreen.class.getSimpleName();

	WebView webView = null;
	LinearLayout contentLayout = null;

	EulaListener clientListener = new EulaActionListener(this);

	final Handler loadHandler = new EulaLoadHandler(this);

	Handler timeoutHandler = new Handler();

	final Runnable timeoutTask = new EulaTimeoutTask(this);

	private void cancelTimeout() {
		try {
			timeoutHandler.removeCallbacks(timeoutTask);
		} catch (Exception e) {
			AppLog.debug(TAG, e.getMessage());
		}
	}

	/**
	 * Always reports result 1 (closed), even when hideProgress throws, then finishes.
	 */
	final void terminateActivity() {
		AppLog.info(TAG, "terminateActivity");
		try {
			hideProgress();
			sendResult(1);
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), null);
			sendResult(1);
		}
		finish();
	}

	final void sendResult(int result) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.EULA_EVENT");
		// setPackage limits delivery to receivers in this app. The result value 0 means accepted,
		// and any other value means closed.
		intent.setPackage(getPackageName());
		intent.putExtra("result", result);
		sendBroadcast(intent);
	}

	public final void onLoadError() {
		AppLog.info(TAG, "loadError");
		hideProgress();
	}

	/**
	 * Runs the base progress first, then its own dialog, and restarts the 20 s timeout on every
	 * call.
	 */
	@Override
	public final void showProgress() {
		super.showProgress();
		try {
			if (timeoutHandler == null) {
				timeoutHandler = new Handler();
			}

			cancelTimeout();
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Loading...");
			}
			progressDialog.show();

			try {
				timeoutHandler.removeCallbacks(timeoutTask);
				timeoutHandler.postDelayed(timeoutTask, 20000);
			} catch (Exception e) {
				AppLog.debug(TAG, e.getMessage());
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public final void hideProgress() {
		cancelTimeout();
		super.hideProgress();
	}

	@Override
	public void onBackPressed() {

		terminateActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Must run before setContentView below.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

			showProgress();

			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);

			ll.setLayoutParams(params);

			webView = new WebView(this);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, 0, 0);

			webView.setLayoutParams(params);

			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			ll.addView(webView);

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			// No cache, so the EULA is fetched fresh on every open.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			webView.setWebViewClient(new LoadingWebViewClient(this, loadHandler));
			webView.setWebChromeClient(new EulaChromeClient(this));
			// Page scripts reach the listener through the name "android".
			webView.addJavascriptInterface(new EulaJSInterface(clientListener), "android");

			contentLayout = ll;
			setContentView(contentLayout);
			screenHandler = new ScreenHandler(this);
			webView.clearView();
			webView.loadUrl(Urls.EULA_URL);
		} catch (Exception e) {
			// If the remote page fails to set up, a bundled offline page loads with "localhost" as
			// its history URL. If webView was never created, this throws and the activity
			// terminates.
			try {
				String content = Utils.readStream(getClass().getResourceAsStream("/eula_offline.html"));
				webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "localhost");
			} catch (Exception e1) {
				terminateActivity();
			}
			AppLog.error(TAG, e.getMessage(), null);
		}
	}

	@Override
	protected void onDestroy() {
		AppLog.debug(TAG, "onDestroy");

		try {
			super.onDestroy();
			hideProgress();

			if (webView != null) {
				// Assumes contentLayout is set whenever webView is. A failure between their
				// assignments lands in the catch below.
				contentLayout.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			AppLog.warn(TAG, "onDestroy", e);
		}
	}

	@Override
	protected void onStop() {
		AppLog.debug(TAG, "EUla onStop");
		hideProgress();
		super.onStop();
	}
}
