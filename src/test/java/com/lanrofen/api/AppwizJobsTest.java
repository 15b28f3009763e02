package com.lanrofen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrofen.core.config.Urls;
import com.lanrofen.core.data.TimeManager;
import com.lanrofen.core.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import example.Shell;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppwizJobsTest {

    private Shell shell;

    /** Each test, and each newProcess call, is a new start of the app. */
    @Before
    public void newProcess() throws Exception {
        Field initialized = AppwizCore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        if (shell == null) {
            shell = new Shell();
        }
    }

    private static WebView webView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private List<Integer> eulaResults() {
        List<Integer> results = new ArrayList<>();
        for (Intent intent : shadowOf(shell.app).getBroadcastIntents()) {
            if ("android.intent.action.EULA_EVENT".equals(intent.getAction())) {
                results.add(intent.getIntExtra("result", -1));
            }
        }
        return results;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initChecksTheConfigShowsTheEulaAndStartsAnalyticsOnAccept() throws Exception {
        ComponentName eulaScreen = new ComponentName(shell.app, EULAScreen.class);
        shadowOf(shell.app.getPackageManager()).removeActivity(eulaScreen);
        AppwizSDK.init(shell.app);
        shadowOf(shell.app.getPackageManager()).addActivityIfNotPresent(eulaScreen);
        shadowOf(shell.app).denyPermissions(Manifest.permission.INTERNET);
        AppwizSDK.init(shell.app);
        shell.run();
        assertNull(shell.screen);
        assertFalse(AppwizCore.isInitialized());

        shadowOf(shell.app).grantPermissions(Manifest.permission.INTERNET);
        AppwizSDK.init(shell.app);
        shell.run();
        EULAScreen eula = (EULAScreen) shell.screen.get();
        assertEquals(Urls.EULA_URL, shadowOf(webView(eula)).getLastLoadedUrl());
        shell.callPage("accept");
        assertEquals(List.of(0), eulaResults());
        assertTrue(eula.isFinishing());
        assertTrue(shell.services.containsKey(AnalyticsService.class.getName()));
        AppwizSDK.init(shell.app);
        shell.run();
        assertEquals(1, shell.opened.size());

        newProcess();
        AppwizSDK.init(shell.app);
        assertEquals("com.lanrofen.common.logic.ACTION_SERVICE_START_ANALYTICS", shadowOf(shell.app).peekNextStartedService().getAction());
        shell.run();
        assertEquals(1, shell.opened.size());
    }

    @Test
    public void eulaScreenClosesOnPageOrBackAndHidesProgressOnErrorOrTimeout() throws Exception {
        EULAScreen eula = Robolectric.buildActivity(EULAScreen.class).setup().get();
        WebView webView = webView(eula);
        assertTrue(eula.progressDialog.isShowing());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", Urls.EULA_URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(eula.progressDialog.isShowing());
        eula.showProgress();
        idleFor(20000);
        assertFalse(eula.progressDialog.isShowing());
        ((EulaJSInterface) shadowOf(webView).getJavascriptInterface("android")).close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(eula.isFinishing());
        Robolectric.buildActivity(EULAScreen.class).setup().get().onBackPressed();
        assertEquals(List.of(1, 1), eulaResults());
    }

    @Implements(WebView.class)
    public static class UnreachableWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            throw new IllegalStateException("no network stack");
        }
    }

    @Test
    @Config(shadows = UnreachableWebView.class)
    public void eulaScreenLoadsTheOfflinePageWhenTheRemoteOneFails() {
        EULAScreen eula = Robolectric.buildActivity(EULAScreen.class).setup().get();
        assertTrue(shadowOf(webView(eula)).getLastLoadDataWithBaseURL().data.contains("android.accept()"));
    }

    @Test
    public void analyticsServiceSendsRequestsStoresUrlsAndRunsItsTasks() throws Exception {
        shell.app.startService(new Intent(shell.app, AnalyticsService.class).setAction("com.lanrofen.common.logic.ACTION_SERVICE_START_ANALYTICS"));
        shell.run();
        assertNotNull(shell.awaitRequest("/request", "\"type\":\"config\"", "\"deviceid\":\""));
        assertNotNull(shell.awaitRequest("/request", "\"type\":\"device\",\"action\":\"serviceconfig\""));
        assertEquals(Urls.BANNER_URL, PrefsUtil.getString(shell.app, "prefs.data", "bannerurl"));
        assertTrue(PrefsUtil.getString(shell.app, "prefs.data", "mediaurl").endsWith("/media"));

        for (int i = 0; i < 2; i++) {
            idleFor(TimeManager.INSTALL_INTERVAL);
            shell.run();
        }
        long shortcuts = shadowOf(shell.app).getBroadcastIntents().stream()
                .filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())).count();
        assertEquals(1, shortcuts);
        assertEquals("installed", PrefsUtil.getString(shell.app, "prefs.data", "accesspoint"));

        int configs = StubServer.received.size();
        idleFor(TimeManager.CONFIG_INTERVAL);
        shell.run();
        assertTrue(StubServer.received.size() > configs);
    }

    @Test
    public void adsScreensOpenOnlineOnlyAndCloseOnTheirSignals() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) shell.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppwizSDK.startAppWall(shell.app);
        shell.run();
        assertTrue(shell.opened.isEmpty());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        AppwizSDK.startAppWall(shell.app);
        shell.run();
        assertTrue(shell.screen.get().isFinishing());

        PrefsUtil.putString(shell.app, "prefs.data", "mediaurl", "http://localhost:8089/media");
        AppwizSDK.startAppWall(shell.app);
        shell.run();
        AdsScreen wall = (AdsScreen) shell.screen.get();
        WebView webView = webView(wall);
        assertEquals("http://localhost:8089/media?type=1", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory("http://example.com/a");
        shadowOf(webView).pushEntryToHistory("http://example.com/b");
        wall.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shell.callPage("skip");
        assertTrue(wall.isFinishing());

        AppwizSDK.startPremiumAd(shell.app);
        shell.run();
        assertTrue(shadowOf(webView(shell.screen.get())).getLastLoadedUrl().endsWith("?type=2"));
        shell.screen.get().onBackPressed();
        assertTrue(shell.screen.get().isFinishing());

        AppwizSDK.startExitAds(shell.app);
        shell.run();
        idleFor(20000);
        assertTrue(shell.screen.get().isFinishing());
    }

    @Test
    public void adsPageSendsAuditsAndOpensLinks() throws Exception {
        PrefsUtil.putString(shell.app, "prefs.data", "mediaurl", "http://localhost:8089/media");
        AppwizSDK.startAppWall(shell.app);
        shell.run();
        WebView webView = webView(shell.screen.get());
        shell.callPage("setFeeds", "feed-7");
        shell.callPage("startBrowser", "not a url");
        shell.callPage("startBrowser", "http://example.com/offer");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/ad");
        shell.run();
        assertNotNull(shell.awaitRequest("\"action\":\"impression\"", "\"data\":\"feed-7\""));
        assertNotNull(shell.awaitRequest("\"action\":\"click\"", "\"data\":\"1\""));
        assertEquals(3, shell.opened.size());
        assertEquals(Set.of("http://example.com/offer", "http://example.com/ad"), Set.of(shell.opened.get(1).getDataString(), shell.opened.get(2).getDataString()));
    }

    @Test
    public void bannerShowsFourBannersInTurnUntilDetached() throws Exception {
        PrefsUtil.putString(shell.app, "prefs.data", "bannerurl", "http://localhost:8089/banner?stored");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdBanner banner = new AdBanner(host, null);
        host.setContentView(banner);
        shell.run();
        assertNotNull(shell.awaitRequest("\"action\":\"impression\"", "\"data\":\"4\""));
        assertEquals(4, banner.getChildCount());
        assertEquals("http://localhost:8089/banner?stored", shadowOf(banner.banners[0].getView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, banner.banners[0].getView().getVisibility());
        assertEquals(View.GONE, banner.banners[1].getView().getVisibility());
        idleFor(BannerRefreshTask.REFRESH_PERIOD);
        assertEquals(View.GONE, banner.banners[0].getView().getVisibility());
        assertEquals(View.VISIBLE, banner.banners[1].getView().getVisibility());
        host.setContentView(new View(host));
        idleFor(BannerRefreshTask.REFRESH_PERIOD);
        assertEquals(View.VISIBLE, banner.banners[1].getView().getVisibility());
    }
}
