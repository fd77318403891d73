/*
 * Helpers that the Robolectric tests share. backend() starts an HTTP server over files under
 * stubs/data and publishes its URL in the backend.url system property. The React helpers all go
 * through MainApplication's ReactInstanceManager and its current context, so that context must
 * already exist. await and swipeUp advance the main looper in looper time, with real sleeps
 * between steps so off-thread work can finish. RecordingPromise keeps whatever a native module
 * settles a promise with, for later assertions.
 */
package com.brivador.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubBackend;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the stub backend, the React instance of MainApplication, waiting. */
public final class TestSupport {
    /**
     * A relative path, so it resolves against the directory the tests run in.
     */
    public static final Path AD_CONFIG = Path.of("stubs/data/adconfig.json");

    /** Serves stubs/data's feed and the given ad config, and points the app's hosts at it. */
    public static HttpServer backend(Path adConfig, int port) throws IOException {
        // Only the ad config varies between callers; the feed file is always the same.
        HttpServer server = StubBackend.start(port, adConfig, Path.of("stubs/data/feed.txt"));
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper, a frame at a time, until condition holds, for 5 s at most. */
    public static void await(BooleanSupplier condition) {
        // The 5 s limit is wall-clock time. Each pass sleeps at least 10 ms and moves the looper
        // 16 ms, so at most about 500 passes, roughly 8 s of looper time, fit. A condition that is
        // already true returns at once without touching the looper.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed, which would let
                // the loop spin on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Callers below dereference this result, so they assume the React instance has already been
     * created.
     */
    public static ReactApplicationContext reactContext() {
        return MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    public static <T extends NativeModule> T module(Class<T> type) {
        return reactContext().getNativeModule(type);
    }

    public static <T extends ViewManager<?>> T viewManager(Class<T> type) {
        // A linear search that returns the first manager that is an instance of type, so a
        // subclass also matches; if none matches, the test fails.
        for (ViewManager<?> manager : MainApplication.getInstance().getReactNativeHost().getReactInstanceManager()
                .getOrCreateViewManagers(reactContext())) {
            if (type.isInstance(manager)) {
                return type.cast(manager);
            }
        }
        throw new AssertionError("no view manager " + type);
    }

    /** MainActivity as the launcher opens it; it becomes the React context's current activity. */
    public static MainActivity startMain() {
        return showWindow(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The window manager's part, which Robolectric leaves out: the activity's window becomes visible. */
    public static <T extends Activity> T showWindow(T activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Idling right after lets the messages this posts run, so callers get an activity whose
        // window is already visible.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static ThemedReactContext themed(MainActivity activity) {
        return new ThemedReactContext(reactContext(), activity);
    }

    /** The VideoView state (ShadowVideoView.START, PAUSE, STOP...) of a PlayerView. */
    public static int videoState(View playerView) {
        // Assumes the PlayerView's first child is its VideoView; otherwise the cast fails.
        return shadowOf((VideoView) ((ViewGroup) playerView).getChildAt(0)).getCurrentVideoState();
    }

    public static int itemState(RecyclerView list, int position) {
        // Throws NullPointerException when no view holder is bound at that position, for example
        // before layout.
        return videoState(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A drag that shows the next item, then a fling, as a user swipes up once. */
    public static void swipeUp(RecyclerView list) {
        // The one-second idle lets a previous scroll or fling finish before the next gesture
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollBy(0, 50);
        // onFling is called directly on the list's fling listener, with 8000 px/s upward; the list
        // must have one set or this throws.
        list.getOnFlingListener().onFling(0, 8000);
    }

    /**
     * The fields are volatile because a module may settle the promise on another thread while
     * await polls from the test thread.
     */
    public static class RecordingPromise implements Promise {
        public volatile Object value;
        public volatile String rejected;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            // Only the code is kept; the message and throwable are dropped, so tests compare
            // codes.
            rejected = code;
        }

        @Override
        public void reject(String code, Throwable throwable) {
            rejected = code;
        }

        /**
         * A resolve with null does not count as settled.
         */
        public boolean settled() {
            return value != null || rejected != null;
        }
    }
}
