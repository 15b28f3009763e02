/*
 * Creates controller instances for the shell's base class names. Four names always map to fixed
 * controllers. The settings and home-base names choose a controller by SDK state, read through a
 * context stored earlier by setContext. That context is used once and then cleared, and when no
 * context is available the state is taken as Ready. Unknown names yield null.
 */
package com.aldenor.Ioc;

import android.content.Context;

import com.aldenor.homebase.SdkCore;
import com.aldenor.homebase.SdkState;
import com.aldenor.homebase.controllers.BackgroundSoundService;
import com.aldenor.homebase.controllers.DataService;
import com.aldenor.homebase.controllers.EulaSettingsActivity;
import com.aldenor.homebase.controllers.HomeBaseService;
import com.aldenor.homebase.controllers.InitializingService;
import com.aldenor.homebase.controllers.MainActivity;
import com.aldenor.homebase.controllers.SdkCommandReceiver;
import com.aldenor.homebase.controllers.SettingsActivity;

import java.lang.ref.SoftReference;

public class DependencyManager {

	/**
	 * Held through a SoftReference so the system may collect the context; it must be set just
	 * before a state-dependent resolve to have any effect.
	 */
	private static SoftReference<Context> sContext;
	
	/**
	 * cls is not read; the result is cast unchecked, so a type that does not match the created
	 * controller fails only where the caller uses it.
	 */
	public static <T> T resolve (Class<T> cls, String className) {
		Object obj = null;
		
		
		if ("com.aldenor.lockScreen.service.DataService".equals(className)) {
			obj = new DataService();
		} else if ("com.aldenor.lockScreen.activities.MainActivity".equals(className)) {
			obj = new MainActivity();
		} else if ("com.aldenor.lockScreen.service.BackgroundSoundService".equals(className)) {
			obj = new BackgroundSoundService();
		} else if ("com.aldenor.lockScreen.service.receivers.ScreenStateAndBootCompletedReceiver".equals(className)) {
			obj = new SdkCommandReceiver();
		} else {
			// Ready is the fallback when no context was set or it has been collected, which
			// selects SettingsActivity and HomeBaseService.
			SdkState state = SdkState.Ready;
			
			if (sContext != null) {
				Context context = sContext.get();
				if (context != null) {
					state = SdkCore.getSdkState(context);
				}
				// Clearing the reference means a later resolve without a fresh setContext falls
				// back to Ready.
				sContext.clear();
			}

			if ("com.aldenor.lockScreen.activities.SettingsActivity".equals(className)) {
				// Only WaitingForEula picks the EULA screen here; EulaDeclined gets the normal
				// settings screen.
				obj = (state == SdkState.WaitingForEula) ? new EulaSettingsActivity() : new SettingsActivity();
			} else if ("com.aldenor.lockScreen.service.HomeBaseService".equals(className)) {
				obj = (state == SdkState.Initializing) ? new InitializingService() : new HomeBaseService();
			}
		}
		
		return (T) obj;
	}

	public static void setContext(Context context) {
		sContext = new SoftReference<Context>(context);
	}

}
