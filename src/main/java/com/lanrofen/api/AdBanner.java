package com.lanrofen.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanrofen.api.ads.media.BannerView;
import com.lanrofen.core.audit.AuditTracker;
import com.lanrofen.core.log.AppLog;
import com.lanrofen.core.util.PrefsUtil;

import java.util.Calendar;

/**
 * Banner container that stacks four BannerView views and drives a shared refresh task. Its banners
 * exist only from construction until the view is detached.
 */
public class AdBanner extends FrameLayout {

	protected static final String TAG = AdBanner.class.getSimpleName();

	public AdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupBanners();
	}

	public AdBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupBanners();
	}

	/**
	 * Static, so one Handler is shared by every AdBanner. The no-argument Handler binds to the
	 * looper of the thread that first loads this class.
	 */
	static final Handler refreshHandler = new Handler();

	int bannerCount = 4;
	BannerView[] banners = new BannerView[bannerCount];

	private void setupBanners() {
		Context context = getContext();

		// Read once, at construction. An empty or missing value leaves each BannerView at its own
		// default URL.
		String currUrl = PrefsUtil.getString(getContext(), "prefs.data", "bannerurl");
		// The loop fills from index 3 down to 0 and adds each view as it goes, so banners[0] is
		// added last and sits on top of the FrameLayout.
		int i = banners.length - 1;
		while (i >= 0) {
			banners[i] = new BannerView(context);
			if (!TextUtils.isEmpty(currUrl)) {
				banners[i].setUrl(currUrl);
			}
			addView(banners[i].getView());
			i--;
		}

		AppLog.info(TAG, "AdBanner(Context context, AttributeSet attrs, int defStyle)");
		// resume timer
		refreshHandler.removeCallbacks(refreshTask);
		refreshHandler.post(refreshTask);
	}

	Runnable refreshTask = new BannerRefreshTask(this);

	int currentIndex = 0;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// Records an impression on every attach, so re-attaching counts again. A tracking
			// failure is printed and never blocks the attach.
			AuditTracker.getInstance(getContext()).track("media", String.valueOf(Calendar.getInstance().getTimeInMillis()), "impression", String.valueOf(4),
					Calendar.getInstance().getTimeInMillis());

		} catch (Exception e) {
			e.printStackTrace();
		}
		AppLog.warn(TAG, "onAttachedToWindow", null);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			AppLog.warn(TAG, "onDetachedFromWindow", null);
			// stop timer
			refreshHandler.removeCallbacks(refreshTask);
			// Banner views are created only in the constructor, so re-attaching this same instance
			// shows no banners and does not restart the timer.
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		AppLog.warn(TAG, "onWindowVisibilityChanged: " + visibility, null);
	}

}
