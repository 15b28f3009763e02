/*
 * execute moves the accesspoint state to pending unless it is already installed, and
 * ServiceHelper.completeInstall later stores installed, after which execute leaves the state
 * alone.
 */
package com.lanrofen.core.command;

import android.content.Context;

import com.lanrofen.core.util.PrefsUtil;

/**
 * The access point (home-screen shortcut to the app wall): its state is kept in prefs.data.
 */
public class InstallCommand {

	public static final String FILE = "prefs.data";
	public static final String KEY = "accesspoint";
	public static final String PENDING = "pending";
	public static final String INSTALLED = "installed";

	public InstallCommand(Context context) {
	}

	public static void execute(Context context) {
		if (!INSTALLED.equals(PrefsUtil.getString(context, FILE, KEY))) {
			PrefsUtil.putString(context, FILE, KEY, PENDING);
		}
	}
}
