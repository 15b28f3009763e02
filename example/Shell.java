/*
 * Plays the host app under Robolectric: grants the manifest's permissions as an installer would,
 * starts each component that the SDKs ask for (resolving the lock screen shell's names through
 * SdkCore.getControllerClassName) and prints what happens. Used by ShellExample and the tests.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldenor.homebase.SdkCore;
import com.lanrofen.core.net.queue.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import stubs.StubServer;

/**
 * Static setup runs once per class load and must finish before any SDK code reads the back-end
 * properties. It starts the stub server on a free port (port 0) and points both SDKs at it. Any
 * failure aborts class loading as an IllegalStateException.
 */
public class Shell {

    static {
        try {
            String base = "http://localhost:" + StubServer.start(0).getAddress().getPort();
            System.setProperty("homebase.events.url", base + "/events");
            System.setProperty("appwiz.url", base);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Robolectric application that every SDK call and shadow lookup in this class uses.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /** Running services by the name they were started under. */
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Every activity intent passed to open, in order, including implicit ones that never become a
     * screen.
     */
    public final List<Intent> opened = new ArrayList<>();
    /**
     * The most recently built activity; opening another replaces it without destroying the
     * previous one.
     */
    public ActivityController<? extends Activity> screen;
    /**
     * Index into the shadow's broadcast list, kept across runs so each run prints only broadcasts
     * that are new since the last one.
     */
    private int broadcastsSeen;

    public Shell() throws Exception {
        // StubServer.received is static and shared by every Shell in the JVM, so it is emptied
        // before each new shell starts.
        StubServer.received.clear();
        // Set before any SDK call so the SDKs read 30 from their first use.
        SdkCore.shellVersion = 30;
        // The overlay permission is not granted at install: the user grants it (grantOverlay).
        for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    public void grantOverlay() {
        shadowOf(app).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        // Both steps are needed: the permission grant alone leaves Settings.canDrawOverlays false
        // under Robolectric.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Runs what the SDKs asked for until nothing is left. */
    public void run() throws Exception {
        ShadowApplication shadow = shadowOf(app);
        Intent intent = null;
        // Each pass starts at most one component, preferring a service over an activity. The loop
        // ends on the first pass that starts nothing, because intent is then null.
        do {
            // Lets the Appwiz request queue finish what it was given.
            CountDownLatch drained = new CountDownLatch(1);
            RequestQueue.getInstance().submit(drained::countDown);
            // The await result is ignored, so a queue that never drains only costs five seconds.
            drained.await(5, TimeUnit.SECONDS);
            // Runs the main-thread messages posted so far, such as those a finish or a click
            // leaves behind.
            shadowOf(Looper.getMainLooper()).idle();
            // Drives an activity that called finish through pause, stop and destroy, so its
            // onPause and onDestroy code runs. The isDestroyed check keeps this from happening
            // twice.
            if (screen != null && screen.get().isFinishing() && !screen.get().isDestroyed()) {
                say("close " + screen.get().getClass().getName());
                screen.pause().stop().destroy();
            }
            // Stops are handled before the next start. A stop for a service never tracked here is
            // only printed.
            while ((intent = shadow.getNextStoppedService()) != null) {
                ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
                say("stop service " + intent.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
            }
            if ((intent = shadow.getNextStartedService()) != null) {
                startService(intent);
            } else if ((intent = shadow.getNextStartedActivity()) != null) {
                open(intent);
            }
            // Republishes the tracked services to the ActivityManager shadow so that SDK code
            // querying running services sees the same names.
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (String name : services.keySet()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, name);
                running.add(info);
            }
            shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(running);
        } while (intent != null);
        List<Intent> broadcasts = shadow.getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            Bundle extras = broadcasts.get(broadcastsSeen).getExtras();
            // Extras are printed as key=value pairs separated by spaces; a broadcast without
            // extras prints only its action.
            say("broadcast " + broadcasts.get(broadcastsSeen).getAction() + " " + (extras == null ? "" : extras.keySet()
                    .stream().map(key -> key + "=" + extras.get(key)).reduce((a, b) -> a + " " + b).orElse("")));
        }
    }

    /**
     * Names under com.aldenor.lockScreen. are mapped through SdkCore.getControllerClassName, and
     * the mapping is printed when it changes the name. All other names are loaded as they are. For
     * example, LockScreenIntent targets com.aldenor.lockScreen.activities.MainActivity.
     */
    private Class<?> controller(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        String resolved = name.startsWith("com.aldenor.lockScreen.") ? SdkCore.getControllerClassName(app, name) : name;
        if (!name.equals(resolved)) {
            say(name + " -> " + resolved);
        }
        return Class.forName(resolved);
    }

    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        say("start service " + name);
        // Reuses a running controller, so a second start only delivers another command to it, as
        // Android does.
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService(controller(intent).asSubclass(Service.class), intent).create();
        }
        // Every command is delivered with flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
        // An IntentService works on its own thread and stops itself when done.
        for (int i = 0; i < 100 && service.get() instanceof IntentService && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        // A service that stopped itself is destroyed and forgotten; HomeBaseService does this
        // inside onStartCommand. All others are kept so that later stop intents find them.
        if (shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            services.remove(name);
        } else {
            services.put(name, service);
        }
    }

    private void open(Intent intent) throws Exception {
        opened.add(intent);
        say("open " + (intent.getComponent() == null ? intent.getAction() + " " + intent.getData() : intent.getComponent().getClassName()));
        // Implicit intents, identified by action and data, are only recorded and printed; screen
        // keeps its current activity.
        if (intent.getComponent() != null) {
            // setup runs the activity through create, start and resume, so its onResume code has
            // run before this returns.
            screen = Robolectric.buildActivity(controller(intent).asSubclass(Activity.class), intent).setup();
        }
    }

    /** Clicks the view of the current screen that shows the given text. */
    public void click(String text) throws Exception {
        say("click " + text);
        // A Button or CheckBox is a TextView, so this matches their labels. The first match in
        // tree order is clicked. If no view shows the text, find returns null and performClick
        // throws.
        find(screen.get().getWindow().getDecorView(), view -> view instanceof TextView && text.contentEquals(((TextView) view).getText())).performClick();
        // Processes whatever the click started or finished.
        run();
    }

    /** Calls the current screen's page interface as its script would: android.name(args). */
    public void callPage(String name, String... args) throws Exception {
        say("page calls android." + name + "(" + String.join(", ", args) + ")");
        // Takes the first WebView in the screen and the object registered on it as its "android"
        // interface.
        Object page = shadowOf((WebView) find(screen.get().getWindow().getDecorView(), view -> view instanceof WebView)).getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // The method is looked up with one String parameter per argument, so callPage("setFeeds",
        // "feed-1") calls setFeeds(String).
        page.getClass().getMethod(name, types).invoke(page, (Object[]) args);
        run();
    }

    /**
     * Searches depth first, testing a parent before its children, and returns the first view that
     * matches or null.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits up to five seconds for a request to the stub server that contains all the parts. */
    public String awaitRequest(String... parts) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Iterates while holding the list's own monitor, so code that locks the same list
            // cannot change it in the middle of a pass.
            synchronized (StubServer.received) {
                for (String request : StubServer.received) {
                    if (Arrays.stream(parts).allMatch(request::contains)) {
                        return request;
                    }
                }
            }
            Thread.sleep(50);
        }
        // Returns null when no matching request arrives within about five seconds.
        return null;
    }

    public static void say(String line) {
        System.out.println("shell: " + line);
    }
}
