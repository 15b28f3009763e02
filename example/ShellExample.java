/*
 * Plays the host app through the SDKs' jobs and prints what happens:
 *   mvn -B test -Dtest=ShellExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.aldenor.homebase.SdkCore;
import com.aldenor.homebase.api.HomeBaseAPI;
import com.lanrofen.api.AdBanner;
import com.lanrofen.api.AppwizSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Each test builds its own Shell on a fresh Robolectric application, so prefs and the request log
 * start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellExample {

    @Test
    public void playHomeBase() throws Exception {
        Shell shell = new Shell();
        Shell.say("== HomeBaseAPI.start on a fresh install");
        HomeBaseAPI.start(shell.app);
        shell.run();
        Shell.say("== the user accepts the EULA");
        // Clicks the Accept button on EulaSettingsActivity, which records the answer through
        // SdkCore.setEulaResponse and then finishes.
        shell.click("Accept");
        Shell.say("== the screen goes off, then the user unlocks");
        // Screen-off reaches SdkCommandReceiver only while DataService has it registered. The
        // receiver then calls SdkCore.onLockScreenOpened.
        shell.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shell.run();
        // Unlock is the only button on MainActivity; it sends an unlock event to the tracker.
        shell.click("Unlock");
        Shell.say("== settings: the user turns the lock screen off");
        SdkCore.openSettings(shell.app);
        shell.run();
        // Toggles the checkbox. When it was checked, this calls SdkCore.disable.
        shell.click("Lock screen");
        Shell.say("== HomeBaseAPI.enable, requestState, invokeLockScreen");
        HomeBaseAPI.enable(shell.app);
        HomeBaseAPI.requestState(shell.app);
        HomeBaseAPI.invokeLockScreen(shell.app);
        shell.run();
    }

    @Test
    public void playAppwiz() throws Exception {
        Shell shell = new Shell();
        Shell.say("== AppwizSDK.init: the EULA screen opens, the user accepts on the page");
        AppwizSDK.init(shell.app);
        shell.run();
        shell.callPage("accept");
        Shell.say("== AppwizSDK.startAppWall: the page reports its feeds, then the user closes it");
        AppwizSDK.startAppWall(shell.app);
        shell.run();
        shell.callPage("setFeeds", "feed-1");
        shell.callPage("close");
        Shell.say("== AppwizSDK.startPremiumAd: the user presses Back");
        AppwizSDK.startPremiumAd(shell.app);
        shell.run();
        // The Back press is handled by the next call to run, which here is the one after the
        // banner refresh.
        shell.screen.get().onBackPressed();
        Shell.say("== an AdBanner in a layout, one refresh period later");
        // This host activity is built outside the shell, so run never closes it and screen never
        // points at it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(new AdBanner(host, null));
        // Moves the main looper's clock forward 30 seconds so that delayed work, such as a banner
        // refresh, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shell.run();
    }
}
