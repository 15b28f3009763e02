/*
 * Robolectric tests drive the lock-screen code end to end through a Shell helper: start, EULA
 * clicks, screen broadcasts, disabling and enabling, settings, crash reporting, event batching and
 * tracking. As used here, run processes pending work, screen holds the open activity, opened and
 * services record intents and running services, and click presses a labelled control. awaitRequest
 * returns a request sent to StubServer that contains every given fragment. Tests compare the whole
 * ordered lists of SDK_STATE and EULA broadcast extras.
 */
package com.aldenor.homebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.aldenor.Ioc.DependencyManager;
import com.aldenor.homebase.api.HomeBaseAPI;
import com.aldenor.homebase.controllers.DataService;
import com.aldenor.homebase.controllers.EulaSettingsActivity;
import com.aldenor.homebase.controllers.HomeBaseService;
import com.aldenor.homebase.controllers.InitializingService;
import com.aldenor.homebase.controllers.MainActivity;
import com.aldenor.homebase.controllers.SettingsActivity;
import com.aldenor.homebase.prefs.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.Shell;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeBaseJobsTest {

    /**
     * The same class name that ServiceUtil looks for among running services.
     */
    private static final String DATA_SERVICE = "com.aldenor.lockScreen.service.DataService";

    /**
     * Takes a fresh Shell past the EULA by starting, running pending work and accepting, so the
     * SDK is ready and its lock screen is open.
     */
    private static Shell ready() throws Exception {
        Shell shell = new Shell();
        HomeBaseAPI.start(shell.app);
        shell.run();
        shell.click("Accept");
        return shell;
    }

    /**
     * Collects the given extra from every broadcast the app sent, in sending order, and skips
     * broadcasts that lack it.
     */
    private static List<String> broadcasts(Shell shell, String key) {
        List<String> values = new ArrayList<>();
        for (Intent intent : shadowOf(shell.app).getBroadcastIntents()) {
            if (intent.hasExtra(key)) {
                values.add(intent.getStringExtra(key));
            }
        }
        return values;
    }

    @Test
    public void startOnFreshInstallShowsEulaAndSendsSessionStart() throws Exception {
        Shell shell = new Shell();
        HomeBaseAPI.start(shell.app);
        shell.run();
        // Before any choice exactly one state is broadcast, and a request to /events carries code
        // 1 together with the package name and id fragments.
        assertEquals(Arrays.asList("WAITING_FOR_EULA"), broadcasts(shell, "SDK_STATE"));
        assertEquals(EulaSettingsActivity.class, shell.screen.get().getClass());
        assertNotNull(shell.awaitRequest("/events", "{\"code\":1}", "\"packageName\":\"com.aldenor.homebase\"", "\"homeBaseId\":\"833588\""));
    }

    @Test
    public void acceptingTheEulaInitializesAndOpensTheLockScreen() throws Exception {
        Shell shell = new Shell();
        HomeBaseAPI.start(shell.app);
        shell.run();
        // The code 22 request is awaited before the click, so it must be sent while the EULA is
        // still on screen.
        assertNotNull(shell.awaitRequest("{\"code\":22}"));
        shell.click("Accept");
        // Acceptance moves through INITIALIZING to READY, and the EULA screen reports ACCEPTED and
        // then PAUSED as it leaves.
        assertEquals(Arrays.asList("WAITING_FOR_EULA", "INITIALIZING", "READY"), broadcasts(shell, "SDK_STATE"));
        assertEquals(Arrays.asList("SHOWN", "ACCEPTED", "PAUSED"), broadcasts(shell, "EULA"));
        assertTrue(shell.services.containsKey(DATA_SERVICE));
        assertEquals(MainActivity.class, shell.screen.get().getClass());
        assertNotNull(shell.awaitRequest("{\"code\":23,\"flag\":true}"));
    }

    @Test
    public void decliningTheEulaReportsItAndStartShowsItAgain() throws Exception {
        Shell shell = new Shell();
        HomeBaseAPI.start(shell.app);
        shell.run();
        shell.click("Decline");
        assertTrue(broadcasts(shell, "EULA").contains("DECLINED"));
        assertNotNull(shell.awaitRequest("{\"code\":23,\"flag\":false}"));
        // After declining, the shell's settings activity name resolves to EulaSettingsActivity;
        // clearing screen lets the next start show that it opens the EULA again.
        assertEquals(EulaSettingsActivity.class.getName(), SdkCore.getControllerClassName(shell.app, "com.aldenor.lockScreen.activities.SettingsActivity"));
        shell.screen = null;
        HomeBaseAPI.start(shell.app);
        shell.run();
        assertEquals(EulaSettingsActivity.class, shell.screen.get().getClass());
    }

    @Test
    public void screenOffOpensTheLockScreenAndUnlockClosesIt() throws Exception {
        Shell shell = ready();
        // ready leaves MainActivity open, so it is destroyed first to check that SCREEN_OFF opens
        // a new one.
        shell.screen.destroy();
        shell.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shell.run();
        MainActivity lockScreen = (MainActivity) shell.screen.get();
        // The last intent opened must carry CLEAR_TASK, so the lock screen starts in a task of its
        // own.
        assertTrue((shell.opened.get(shell.opened.size() - 1).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNotNull(shell.awaitRequest("{\"code\":128}"));
        String resumed = shell.awaitRequest("{\"code\":14}");
        // The code 14 request after opening, and later the code 15 request after unlocking, must
        // each carry a non-empty session id string.
        assertFalse(resumed.contains("\"sessionIdStr\":\"\""));
        shell.click("Unlock");
        assertTrue(lockScreen.isFinishing());
        assertNotNull(shell.awaitRequest("{\"code\":129,\"value\":1}", "{\"code\":127}"));
        assertFalse(shell.awaitRequest("{\"code\":15}").contains("\"sessionIdStr\":\"\""));
    }

    @Test
    public void disableEnableRequestStateAndInvokeLockScreen() throws Exception {
        Shell shell = ready();
        HomeBaseAPI.disable(shell.app);
        shell.run();
        assertFalse(shell.services.containsKey(DATA_SERVICE));
        assertNotNull(shell.awaitRequest("{\"code\":19}"));
        // Counts taken after the first disable let the test check that a second disable sends no
        // further request and no further broadcast.
        int sent = StubServer.received.size();
        int broadcastCount = shadowOf(shell.app).getBroadcastIntents().size();
        HomeBaseAPI.disable(shell.app);
        shell.run();
        assertEquals(sent, StubServer.received.size());
        assertEquals(broadcastCount, shadowOf(shell.app).getBroadcastIntents().size());
        HomeBaseAPI.requestState(shell.app);
        HomeBaseAPI.enable(shell.app);
        shell.run();
        assertTrue(shell.services.containsKey(DATA_SERVICE));
        assertNotNull(shell.awaitRequest("{\"code\":18}"));
        List<String> states = broadcasts(shell, "SDK_STATE");
        // requestState broadcasts the current DISABLED a second time before enable reaches READY,
        // which makes up the last three states.
        assertEquals(Arrays.asList("DISABLED", "DISABLED", "READY"), states.subList(states.size() - 3, states.size()));
        // Clearing screen lets invokeLockScreen be seen opening MainActivity.
        shell.screen = null;
        HomeBaseAPI.invokeLockScreen(shell.app);
        shell.run();
        assertEquals(MainActivity.class, shell.screen.get().getClass());
    }

    @Test
    public void settingsCheckBoxesChangeEnabledAndOverlay() throws Exception {
        Shell shell = ready();
        SdkCore.openSettings(shell.app);
        shell.run();
        assertEquals(SettingsActivity.class, shell.screen.get().getClass());
        // Before the overlay grant, unticking both boxes stores overlay off and disables the SDK;
        // after grantOverlay, ticking them again makes the lock screen showable and enables the
        // SDK.
        shell.click("Show over other apps");
        assertFalse(SdkPrefs.isOverlayEnabled(shell.app));
        shell.click("Lock screen");
        assertFalse(SdkCore.isEnabled(shell.app));
        shell.grantOverlay();
        SdkCore.openSettings(shell.app);
        shell.run();
        shell.click("Show over other apps");
        assertTrue(SdkCore.canShowLockScreen(shell.app));
        shell.click("Lock screen");
        assertTrue(SdkCore.isEnabled(shell.app));
    }

    @Test
    public void disabledShellReceiverSuspendsTheSdk() throws Exception {
        Shell shell = new Shell();
        // With the shell's screen-state receiver disabled, start stops DataService at once and
        // SUSPENDED is broadcast twice and reported in a code 125 request.
        shell.app.getPackageManager().setComponentEnabledSetting(new ComponentName(shell.app,
                "com.aldenor.lockScreen.service.receivers.ScreenStateAndBootCompletedReceiver"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        HomeBaseAPI.start(shell.app);
        assertEquals(DATA_SERVICE, shadowOf(shell.app).getNextStoppedService().getComponent().getClassName());
        shell.run();
        assertEquals(Arrays.asList("SUSPENDED", "SUSPENDED"), broadcasts(shell, "SDK_STATE"));
        assertNotNull(shell.awaitRequest("{\"code\":125,\"key\":\"SDK_STATE\",\"value\":\"SUSPENDED\"}"));
    }

    @Test
    public void savedCrashIsSentOnceByTheNextStart() throws Exception {
        Shell shell = new Shell();
        SecurityManager previous = System.getSecurityManager();
        // The SecurityManager allows every permission but turns exit into a SecurityException, so
        // the test survives reportUncaught and can check that it exits with status 0; finally
        // restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SdkCore.reportUncaught(shell.app, new IllegalStateException("boom"));
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Two starts in a row still send the saved crash only once, with the exception type, its
        // message and the test class in the text.
        HomeBaseAPI.start(shell.app);
        HomeBaseAPI.start(shell.app);
        shell.run();
        String crash = shell.awaitRequest("Uncaught IllegalStateException : boom : com.aldenor.homebase.HomeBaseJobsTest");
        assertNotNull(crash);
        assertEquals(1, StubServer.received.stream().filter(request -> request.contains("Uncaught")).count());
    }

    @Test
    public void eventBatchSendsTenAtOnceAndFlushesTheRest() throws Exception {
        Shell shell = new Shell();
        // Thirteen events and two flushes give exactly two requests, event0 to event9 and then
        // event10 to event12, so the second flush finds nothing left to send.
        for (int i = 0; i < 13; i++) {
            EventBatch.add(shell.app, "event" + i);
        }
        EventBatch.flush(shell.app);
        EventBatch.flush(shell.app);
        shell.run();
        assertEquals(2, StubServer.received.size());
        assertNotNull(shell.awaitRequest("[\"event0\",", "\"event9\"]"));
        assertNotNull(shell.awaitRequest("[\"event10\",\"event11\",\"event12\"]"));
    }

    @Test
    public void olderShellsResolveInitializingServiceOnce() throws Exception {
        Shell shell = new Shell();
        // With shell version 29 and the EULA accepted, the first lookup of HomeBaseService gives
        // InitializingService and the next gives HomeBaseService itself, while an unknown name
        // gives null.
        SdkCore.shellVersion = 29;
        SdkPrefs.setEulaAccepted(shell.app, true);
        SdkCore.applyState(shell.app, 0);
        String homeBaseService = "com.aldenor.lockScreen.service.HomeBaseService";
        assertTrue(DependencyManager.resolve(Object.class, homeBaseService) instanceof InitializingService);
        assertTrue(DependencyManager.resolve(Object.class, homeBaseService) instanceof HomeBaseService);
        assertTrue(DependencyManager.resolve(Object.class, DATA_SERVICE) instanceof DataService);
        assertNull(DependencyManager.resolve(Object.class, "com.aldenor.lockScreen.Unknown"));
    }

    @Test
    public void secureKeyguardOpensSettingsInsteadOfTheLockScreen() throws Exception {
        Context context = new Shell().app;
        // The keyguard is made secure before ready runs, so accepting the EULA opens
        // SettingsActivity instead of MainActivity.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Shell shell = ready();
        assertEquals(SettingsActivity.class, shell.screen.get().getClass());
    }

    @Test
    public void missingInternetPermissionIsReportedAndShowsNothing() throws Exception {
        Shell shell = new Shell();
        // Without INTERNET no screen opens and NO_MANDATORY_PERMISSIONS is the only state
        // broadcast.
        shadowOf(shell.app).denyPermissions("android.permission.INTERNET");
        HomeBaseAPI.start(shell.app);
        shell.run();
        assertNull(shell.screen);
        assertEquals(Arrays.asList("NO_MANDATORY_PERMISSIONS"), broadcasts(shell, "SDK_STATE"));
    }

    @Test
    public void trackerSendsAtTwentyFiveQueuedEvents() throws Exception {
        Shell shell = ready();
        MainActivity lockScreen = (MainActivity) shell.screen.get();
        EventTracker tracker = new EventTracker(lockScreen);
        // Twenty-four views stay queued and no code 130 request is sent; the twenty-fifth sends
        // one request that holds values 0 to 24.
        for (int i = 0; i < 24; i++) {
            tracker.onCategoryViewed(i);
        }
        shell.run();
        assertFalse(StubServer.received.toString().contains("{\"code\":130,"));
        tracker.onCategoryViewed(24);
        shell.run();
        assertNotNull(shell.awaitRequest("{\"code\":130,\"value\":0}", "{\"code\":130,\"value\":24}"));
    }
}
