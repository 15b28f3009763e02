/*
 * Declares the callbacks for an ad page that has loaded, been closed or been skipped.
 */
package com.lanrofen.api;

public interface AdsCallback {

	void onPageLoaded();

	void onClose();

	void onSkip();
}
