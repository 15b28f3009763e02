/*
 * Plays the host app through the SDKs' jobs and prints what happens:
 *   mvn -B test -Dtest=ShellExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package example;

import android.content.Intent;

import com.aldenor.homebase.SdkCore;
import com.aldenor.homebase.api.HomeBaseAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellExample {

    @Test
    public void playHomeBase() throws Exception {
        Shell shell = new Shell();
        Shell.say("== HomeBaseAPI.start on a fresh install");
        HomeBaseAPI.start(shell.app);
        shell.run();
        Shell.say("== the user accepts the EULA");
        shell.click("Accept");
        Shell.say("== the screen goes off, then the user unlocks");
        shell.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shell.run();
        shell.click("Unlock");
        Shell.say("== settings: the user turns the lock screen off");
        SdkCore.openSettings(shell.app);
        shell.run();
        shell.click("Lock screen");
        Shell.say("== HomeBaseAPI.enable, requestState, invokeLockScreen");
        HomeBaseAPI.enable(shell.app);
        HomeBaseAPI.requestState(shell.app);
        HomeBaseAPI.invokeLockScreen(shell.app);
        shell.run();
    }
}
