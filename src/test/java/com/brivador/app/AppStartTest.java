/*
 * Robolectric tests of app start-up. They cover the first-launch flag in LocalStore, the splash
 * screen's choice between showing an ad and going straight to MainActivity, and the React host
 * that MainActivity builds. Helpers from TestSupport supply a local backend, a wait loop and the
 * React context. restartApp writes the flag and reruns MainApplication.onCreate, so a test that
 * needs a later launch must call it before building SplashActivity.
 */
package com.brivador.app;

import static com.brivador.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brivador.app.views.ADActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import ad.AdManager;
import fullscreen.FullscreenAdListener;
import util.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static boolean adServed(ADActivity activity) {
        // A one-element array lets the anonymous listener record the result. The check returns
        // false unless onSuccess was called before showFullscreen returned.
        boolean[] served = {false};
        AdManager.getInstance().showFullscreen(activity, "CSJ", new FullscreenAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(String result) {
                served[0] = true;
            }
        });
        return served[0];
    }

    /** The app's process starts again, reading the stored flag. */
    private static void restartApp() {
        LocalStore.getInstance().put("isFirstInApp", "false");
        MainApplication.getInstance().onCreate();
    }

    private static Intent nextScreen(SplashActivity splash) {
        // peek waits without consuming the intent; the get that follows removes it, so a later
        // call sees the next one.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void appStartsTheSdksOnlyWhenTheFlagIsFalse() {
        ADActivity activity = Robolectric.buildActivity(ADActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.adContainer));
        // Without the stored "false" flag and a fresh onCreate, no ad is served; after restartApp
        // the same activity gets one.
        assertFalse(adServed(activity));
        restartApp();
        assertTrue(adServed(activity));
    }

    @Test
    public void firstLaunchOpensMainAtOnceWithoutAd() {
        Uri data = Uri.parse("brivador://open?id=7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, data)).setup().get();
        // On first launch, setup starts the next activity synchronously, so this test needs no
        // waiting, unlike the later-launch tests.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The deep-link Uri must reach MainActivity unchanged as the schemeData extra.
        assertEquals(data, next.getParcelableExtra("schemeData"));
        assertTrue(splash.isFinishing());
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.adContainer)).getChildCount());
        assertEquals("false", LocalStore.getInstance().get("isFirstInApp"));
        // A receiver for the WeChat refresh action must be registered on the application during
        // this first start.
        assertTrue(shadowOf(MainApplication.getInstance()).getRegisteredReceivers().stream().anyMatch(
                wrapper -> wrapper.intentFilter.hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")));
    }

    @Test
    public void laterLaunchShowsTheSplashAdThenMain() throws Exception {
        restartApp();
        HttpServer server = backend(AD_CONFIG, 0);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            FrameLayout adContainer = splash.findViewById(R.id.adContainer);
            // The ad view appears asynchronously after the backend replies, and until the splash
            // time passes no screen has been started.
            await(() -> adContainer.getChildCount() == 1);
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Advancing the main looper by exactly AdManager.SPLASH_MILLIS is what leads to
            // MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdManager.SPLASH_MILLIS));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void laterLaunchWithAdOffOrBackendDownOpensMainDirectly() throws Exception {
        restartApp();
        Path adOff = Files.createTempFile("adconfig", ".json");
        // open 0 turns the ad off while the reply stays valid.
        Files.writeString(adOff, "{\"data\":{\"open\":0,\"adtype\":\"CSJ\"}}");
        HttpServer server = backend(adOff, 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.adContainer)).getChildCount());
        // With the server stopped the config request fails, and the splash must still go on to
        // MainActivity.
        server.stop(0);

        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(offline).getComponent().getClassName());
    }

    @Test
    public void mainActivityHostsReactWithEveryPackage() {
        MainActivity main = startMain();
        ReactRootView root = (ReactRootView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("main", root.getJSModuleName());
        assertSame(main, reactContext().getCurrentActivity());
        // The latest dialog must still be showing after MainActivity starts, and the window must
        // carry FLAG_SECURE.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("false", LocalStore.getInstance().get("isFirstInApp"));
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        // A TreeSet collects the names of both native modules and view managers. The comparison is
        // between sets, so order does not matter, but adding or removing any module or view
        // manager changes the expected ten names.
        Set<String> names = new TreeSet<>();
        for (NativeModule module : reactContext().getNativeModules()) {
            names.add(module.getName());
        }
        for (ViewManager<?> manager : MainApplication.getInstance().getReactNativeHost().getReactInstanceManager()
                .getOrCreateViewManagers(reactContext())) {
            names.add(manager.getName());
        }
        assertEquals(Set.of("AliyunPlayerModule", "AndroidADManager", "AndroidListDetailsPlayerModule",
                "AndroidListDetailsPlayerView", "AndroidDeviceModule", "AndroidSplashScreen", "PlayerManagerModule",
                "AndroidPlayerView", "AndroidListPlayerView", "AndroidAliPayManager"), names);

        // Back press must end with the activity finishing.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
