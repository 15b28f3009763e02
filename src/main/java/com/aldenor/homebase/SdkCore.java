package com.aldenor.homebase;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.aldenor.Ioc.DependencyManager;
import com.aldenor.homebase.controllers.BackgroundSoundService;
import com.aldenor.homebase.controllers.DataService;
import com.aldenor.homebase.controllers.EulaSettingsActivity;
import com.aldenor.homebase.controllers.HomeBaseService;
import com.aldenor.homebase.controllers.InitializingService;
import com.aldenor.homebase.controllers.LockScreenIntent;
import com.aldenor.homebase.controllers.MainActivity;
import com.aldenor.homebase.controllers.SdkCommandReceiver;
import com.aldenor.homebase.controllers.SettingsActivity;
import com.aldenor.homebase.prefs.SdkPrefs;
import com.aldenor.homebase.prefs.SdkLifecycle;
import com.aldenor.homebase.data.local.KeyguardHelper;
import com.aldenor.homebase.data.local.Storage;
import com.aldenor.homebase.util.OverlayUtil;
import com.aldenor.homebase.util.ServiceUtil;

/**
 * This class computes the SdkState and uses it to determine how the SDK
 * should respond to initialization and refresh requests: it starts or stops
 * services, opens the settings/EULA Activity or shows the lock screen. It also
 * maps the shell's base class names to the appropriate controller classes.
 */
public class SdkCore {

    /**
     * Kept equal to the "sdkVersion" value in DeviceInfo.
     */
    public static String sdkVersion = "3.10";
    /**
     * Below 30, the context is passed to DependencyManager before starting the state-dependent
     * components.
     */
    public static int shellVersion;

    public static SdkState getSdkState(Context context) {
        SdkState state;
        // NB: More than one condition may be true (eg. SDK is both disabled,
        // and not supported). Only the top one is returned:
        if (!SdkPrefs.isEnabled(context)) {
            state = SdkState.Disabled;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            state = SdkState.NotSupported;
        } else if (!hasInternetPermission(context)) {
            state = SdkState.NoMandatoryPermissions;
        } else if (SdkCommandReceiver.isSuspended(context) && !InitializingService.isInitialized(context)) {
            state = SdkState.Suspended;
        } else if (!SdkPrefs.isEulaAnswered(context)) {
            state = SdkState.WaitingForEula;
        } else if (!SdkPrefs.isEulaAccepted(context)) {
            state = SdkState.EulaDeclined;
        } else if (!InitializingService.isInitialized(context)) {
            state = SdkState.Initializing;
        } else {
            state = SdkState.Ready;
        }
        return state;
    }

    /**
     * @param baseClass name of one of the shell's base classes (SettingsActivity, DataService,
     *                     HomeBaseService, MainActivity, BackgroundSoundService or
     *                     ScreenStateAndBootCompletedReceiver).
     * @return The name of the implementation of the specified class,
     * according to our current state, or null for an unknown class.
     */
    public static String getControllerClassName(Context context, String baseClass) {
        String className = null;

        if ("com.aldenor.lockScreen.service.DataService".equals(baseClass)) {
            className = DataService.class.getName();
        } else if ("com.aldenor.lockScreen.activities.MainActivity".equals(baseClass)) {
            className = MainActivity.class.getName();
        } else if ("com.aldenor.lockScreen.service.BackgroundSoundService".equals(baseClass)) {
            className = BackgroundSoundService.class.getName();
        } else if ("com.aldenor.lockScreen.service.receivers.ScreenStateAndBootCompletedReceiver".equals(baseClass)) {
            className = SdkCommandReceiver.class.getName();
        } else {

            // Only the two state-dependent classes need the state read.
            SdkState state = getSdkState(context);
            // com.aldenor.lockScreen.activities.SettingsActivity
            if ("com.aldenor.lockScreen.activities.SettingsActivity".equals(baseClass)) {
                // Both a pending and a declined EULA get the EULA screen.
                className = (state == SdkState.WaitingForEula || state == SdkState.EulaDeclined) ? EulaSettingsActivity.class.getName() : SettingsActivity.class.getName();
            }
            // com.aldenor.lockScreen.service.HomeBaseService
            else if ("com.aldenor.lockScreen.service.HomeBaseService".equals(baseClass)) {
                className = (state == SdkState.Initializing) ? InitializingService.class.getName() : HomeBaseService.class.getName();
            }
        }

        return className;
    }

    /**
     * Puts the SDK in an appropriate state: eg. stops service, shows EULA, starts the initializing service,
     * shows lock screen, or just leaves it suspended.
     *
     * @param context
     * @param flags   Bit 1 opens the EULA even if it was declined, bit 2 clears the stored SDK data
     */
    public static void applyState(Context context, int flags) {

        // Handle uncaught exception from the last run, if there was one:
        String message = Storage.getString(context, "uncaughtError");
        if (message.length() > 0) {
            // Removed before sending, so each saved crash is reported at most once.
            Storage.remove(context, "uncaughtError");
            EventTracker.sendMessage(context, message);
        }

        // Clear existing SDK data when asked to do so.
        if ((flags & 2) != 0) {
            // Clearing happens before the state is read, so the state reflects the cleared prefs.
            SdkPrefs.clearAll(context);
        }

        // Apply the SDK state:
        SdkState state = getSdkState(context);
        // Flag 1 lets a declined EULA be shown again. A pending EULA is always shown, but only
        // when the context is not a Service.
        switch (state) {

            case EulaDeclined:
            case WaitingForEula:
                // Allowed override for EULA declined:
                if (state != SdkState.EulaDeclined || (flags & 1) != 0) {
                    // Invoke the SDK:
                    SdkLifecycle.start(context);
                    // Send events related to showing the EULA for the first time:
                    if (SdkPrefs.isFirstRun(context)) {
                        Log.d("HomeBaseSDK", "SDK v." + sdkVersion + " : shell v." + shellVersion);
                        // Marked before the session-start event, so that event goes out only on
                        // the first run.
                        SdkPrefs.markFirstRunDone(context);
                        EventTracker.sendSessionStart(context);
                    }
                    // Show the EULA:
                    if (!Service.class.isAssignableFrom(context.getClass()))
                        openSettings(context);
                }
                break;

            case Initializing:
                // Start the service that initializes the SDK:
                if (shellVersion < 30) {
                    // Older shells resolve the class through DependencyManager, which reads the
                    // state once from this context. This makes InitializingService the class
                    // chosen.
                    DependencyManager.setContext(context);
                }
                Intent intent = new Intent().setClassName(context, "com.aldenor.lockScreen.service.HomeBaseService");
                context.startService(intent);
                break;

            case Ready:
                // Start the data service:
                intent = new Intent().setClassName(context, "com.aldenor.lockScreen.service.DataService");
                context.startService(intent);
                // Show the lock screen if allowed:
                if (!ServiceUtil.isDataServiceRunning(context)) {
                    // The lock screen is shown only when ServiceUtil reports the data service as
                    // not running.
                    showLockScreenIfAllowed(context);
                }
                break;

            case Disabled:
            case NotSupported:
            case NoMandatoryPermissions:
                // No action is taken here. The state is still broadcast, and these states are also
                // sent to the backend.
                break;

            case Suspended:
                // stopDataService broadcasts the state as well, so Suspended is broadcast twice.
                stopDataService(context);
                break;
        }

        // Broadcast a copy of the state change:
        broadcastState(context, state);

        // Tell the backend whether the SDK is in an unusual state:
        if (state.isReportable()) {
            // Only states marked reportable in SdkState reach the backend.
            EventTracker.sendKeyValue(context, "SDK_STATE", state.toString());
        }
    }

    private static void broadcastState(Context context, SdkState state) {

        broadcastEvent(context, "SDK_STATE", state.toString());
    }

    private static void broadcastEvent(Context context, String actionName, String actionValue) {
        Intent intent = new Intent();
        intent.setAction("com.aldenor.homebasesdk.action.EVENT");

        // Limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());

        intent.putExtra(actionName, actionValue);
        intent.putExtra("PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void reportUncaught(Context context, Throwable e) {
        // Attempts to identify the throwable's "best guess" location in its inbuilt stack trace,
        // which is useful, if not always correct:
        String exceptionLocation;
        // The default location is the top frame. It is replaced by the first frame in a com.aldenor
        // class, e.g. "Uncaught NullPointerException : msg : com.aldenor.X.run(42)".
        StackTraceElement lastKnownStack = e.getStackTrace()[0];
        String exceptionMessage = e.getMessage();
        if (exceptionMessage == null && e.getCause() != null)
            exceptionMessage = e.getCause().getMessage();
        exceptionLocation = lastKnownStack.getClassName()
                + "." + lastKnownStack.getMethodName()
                + "(" + lastKnownStack.getLineNumber() + ")";
        for (StackTraceElement stack : e.getStackTrace()) {
            if (stack.getClassName().startsWith("com.aldenor")) {
                exceptionLocation = stack.getClassName()
                        + "." + stack.getMethodName()
                        + "(" + stack.getLineNumber() + ")";
                break;
            }
        }
        String uncaught = "Uncaught " + e.getClass().getSimpleName() + " : " + exceptionMessage + " : " + exceptionLocation;
        // The text is saved before the process exits. The next applyState sends it and removes it.
        Log.e("HomeBaseSDK", uncaught);

        // Save the error so that we can send it after restarting the app:
        Storage.putString(context, "uncaughtError", uncaught);

        // Quit:
        System.exit(0);
    }

    public static void setEulaResponse(Context context, boolean accepted) {
        // Saved first so that refresh sees the answer. A decline broadcasts but does not refresh.
        SdkPrefs.setEulaAccepted(context, accepted);
        EventTracker.sendFlag(context, accepted);
        broadcastEvent(context, "EULA", accepted ? "ACCEPTED" : "DECLINED");
        if (accepted)
            refresh(context);
    }

    public static void onEulaShown(Context context) {
        EventTracker.sendOpened(context);
        broadcastEvent(context, "EULA", "SHOWN");
    }

    public static void startIfRequested(Context context, boolean repeat) {
        // With false, nothing happens.
        if (repeat) {
            refresh(context);
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also accepts a permission held by a calling process during
        // IPC.
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
    }

    public static void onEulaPaused(Context context) {
        broadcastEvent(context, "EULA", "PAUSED");
    }

    public static void setOverlayEnabled(Context context, boolean enabled) {
        // Without overlay permission the call is ignored and the stored setting stays unchanged.
        if (hasOverlayPermission(context)) {
            SdkPrefs.setOverlayEnabled(context, enabled);
        }
    }

    public static void reset(Context context) {
        SdkPrefs.clearState(context);
        EventTracker.sendForeground(context);
    }

    private static void showLockScreen(Context context, boolean clearIntent) {
        // Allocate views and show the UI:
        if (InitializingService.isInitialized(context)) {
            // Nothing is shown before initialization. A secure keyguard opens settings unless the
            // lock screen is suppressed.
            if (!SdkPrefs.isLockScreenSuppressed(context) && KeyguardHelper.getKeyguardState(context).isSecure()) {
                openSettings(context);
            } else {
                LockScreenIntent intent = new LockScreenIntent(context);
                if (clearIntent)
                    intent.setClearTask();
                // The overlay needs both the permission and the stored user setting.
                if (canShowLockScreen(context))
                    intent.setOverlay();
                context.startActivity(intent);
            }
        }
    }

    public static void onLockScreenClosed(Context context) {
        EventTracker.sendBackground(context);
    }

    public static void onLockScreenOpened(Context context) {
        EventTracker.sendResume(context);
        showLockScreen(context, true);
    }

    public static void broadcastCurrentState(Context context) {
        broadcastState(context, getSdkState(context));
    }

    public static void refresh(Context context) {
        applyState(context, 0);
    }

    public static void openSettings(Context context) {
        // Same reason as in applyState: older shells pick the EULA or normal settings class
        // through DependencyManager.
        if (shellVersion < 30) {
            DependencyManager.setContext(context);
        }
        Intent intent = new Intent().setClassName(context, "com.aldenor.lockScreen.activities.SettingsActivity");
        // NEW_TASK is needed because the context may be a Service or receiver rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public static void launchLockScreen(Context context) {
        LockScreenIntent intent = new LockScreenIntent(context);
        context.startActivity(intent.build());
    }

    public static void showLockScreenIfAllowed(Context context) {
        showLockScreen(context, false);
    }

    public static void enable(Context context) {
        // Does nothing when already enabled, so the event is sent only on an actual change.
        if (!isEnabled(context)) {
            SdkPrefs.setEnabled(context, true);
            refresh(context);
            EventTracker.sendClosed(context);
        }
    }

    public static void disable(Context context) {
        if (isEnabled(context)) {
            SdkPrefs.setEnabled(context, false);
            // Stops the data service directly, without recomputing state.
            stopDataService(context);
            EventTracker.sendDismissed(context);
        }
    }

    public static boolean isEnabled(Context context) {
        return SdkPrefs.isEnabled(context);
    }

    public static boolean canShowLockScreen(Context context) {
        return hasOverlayPermission(context) && SdkPrefs.isOverlayEnabled(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        // Requires both the runtime overlay check and the SYSTEM_ALERT_WINDOW permission.
        return OverlayUtil.canDrawOverlays(context) && hasPermission(context, "android.permission.SYSTEM_ALERT_WINDOW");
    }

    public static boolean hasKeyguardPermission(Context context) {
        return hasPermission(context, "android.permission.DISABLE_KEYGUARD");
    }

    public static boolean isLockScreenSet(Context context) {
        return SdkPrefs.isLockScreenSet(context);
    }


    private static void stopDataService(Context context) {
        Intent intent = new Intent().setClassName(context, "com.aldenor.lockScreen.service.DataService");
        context.stopService(intent);
        broadcastCurrentState(context);
    }

    private static boolean hasInternetPermission(Context context) {
        return hasPermission(context, "android.permission.INTERNET");
    }

}
