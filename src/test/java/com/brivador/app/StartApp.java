/*
 * Drives a full app start under Robolectric twice. It starts the backend on a free port, takes the
 * launcher activity from the package manager, and builds it. It then runs the main looper until
 * that activity starts another screen, builds that screen, and reads the React module name from
 * its content root. Between the two launches MainApplication.onCreate runs again, so the second
 * open sees what the first left in LocalStore. Results are printed, not asserted, except that the
 * first screen must hand off within 500 frames.
 */
package com.brivador.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import util.LocalStore;

/**
 * The README's start command: with the stub backend on 127.0.0.1, opens the app from its launcher a
 * first and a second time, as a user would, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; backend() publishes the chosen one in
        // backend.url, which is printed next.
        HttpServer server = TestSupport.backend(TestSupport.AD_CONFIG, 0);
        System.out.println("backend: " + System.getProperty("backend.url"));
        try {
            open("first launch");
            // The app's process starts anew: MainApplication reads the stored flag.
            MainApplication.getInstance().onCreate();
            open("second launch");
        } finally {
            server.stop(0);
        }
    }

    private static void open(String launch) throws Exception {
        // The stored flag is printed before each launch so the two launches can be compared.
        System.out.println(launch + " (isFirstInApp=\"" + LocalStore.getInstance().get("isFirstInApp") + "\")");
        // The activity class comes from the launch intent rather than being named here, so the
        // test follows whatever the manifest marks as launcher; a null intent or component fails
        // with an exception.
        Intent launcher = MainApplication.getInstance().getPackageManager().getLaunchIntentForPackage("com.brivador.app");
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        System.out.println("  screen: " + splash.getClass().getSimpleName());
        ViewGroup adContainer = splash.findViewById(R.id.adContainer);
        boolean adShown = false;
        Intent next;
        // Each pass checks for a started activity before advancing 50 ms of looper time, so the
        // 500-frame cap allows 25 s of looper time; a 3000 ms delayed post, for example, needs
        // about 60 passes.
        for (int frame = 0; (next = shadowOf(splash).getNextStartedActivity()) == null; frame++) {
            assertTrue("the splash opened no screen", frame < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // adShown latches, so the ad line prints once even while the view stays in the
            // container for many frames.
            if (!adShown && adContainer.getChildCount() > 0) {
                adShown = true;
                System.out.println("  screen: splash ad in adContainer");
            }
            // The real sleep gives work running off the main looper, such as backend requests,
            // wall time to finish between looper steps.
            Thread.sleep(10);
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Assumes the content frame's first child is the ReactRootView; otherwise the cast throws
        // ClassCastException.
        ReactRootView root = (ReactRootView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("  screen: " + main.getClass().getSimpleName() + " (React component \"" + root.getJSModuleName() + "\")");
    }
}
