/*
 * Abstract Activity that holds a progress dialog and a ScreenHandler for its subclasses;
 * hideProgress dismisses the dialog only when one exists and is showing.
 */
package com.lanrofen.api;

import android.app.Activity;
import android.app.ProgressDialog;

/** Base of the SDK's screens; subclasses create the dialog in showProgress. */
public abstract class AppwizScreen extends Activity {

	protected ProgressDialog progressDialog = null;
	protected ScreenHandler screenHandler = null;

	public void showProgress() {
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
