/*
 * Reads and changes AdBanner's banners, currentIndex and bannerCount fields directly and reposts
 * itself on AdBanner.refreshHandler.
 */
package com.lanrofen.api;

import android.view.View;

/** Shows the current banner alone, reloads it, moves on, and runs again after REFRESH_PERIOD. */
public class BannerRefreshTask implements Runnable {

	public static final long REFRESH_PERIOD = 30 * 1000L;

	private final AdBanner banner;

	public BannerRefreshTask(AdBanner banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		for (int i = 0; i < banner.banners.length; i++) {
			banner.banners[i].getView().setVisibility(i == banner.currentIndex ? View.VISIBLE : View.GONE);
		}
		banner.banners[banner.currentIndex].reload();
		// The index wraps at bannerCount, so with 3 banners index 2 moves back to 0.
		banner.currentIndex = (banner.currentIndex + 1) % banner.bannerCount;
		// Reposting keeps the cycle going until this Runnable is removed from refreshHandler.
		AdBanner.refreshHandler.postDelayed(this, REFRESH_PERIOD);
	}
}
