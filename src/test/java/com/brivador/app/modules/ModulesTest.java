/*
 * Calls the app's React native modules and view managers directly, without JavaScript. Each test
 * fetches a module or manager from the running React context, calls its methods with
 * RecordingPromise objects, and checks results, toasts, dialogs or VideoView states through
 * Robolectric shadows. Tests that need a current activity call startMain first. The last test
 * checks the EventBus's sticky delivery, a failing subscriber and unregistering, using the local
 * Listener.
 */
package com.brivador.app.modules;

import static com.brivador.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;

import com.brivador.app.MainActivity;
import com.brivador.app.SplashActivity;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import eventbus.EventBus;
import eventbus.Subscribe;
import player.PlayerView;
import util.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void deviceModuleInfoAndInstalledApps() {
        DeviceModule device = module(DeviceModule.class);
        RecordingPromise info = new RecordingPromise();
        device.getDeviceInfo(info);
        WritableMap map = (WritableMap) info.value;
        // Exactly seven keys, so adding a field to getDeviceInfo breaks this count.
        assertEquals(7, map.size());
        assertEquals("com.brivador.app", map.get("packageName"));
        assertEquals("1.0.0", map.get("appVersionName"));
        // The literal 100 is boxed as an Integer for assertEquals(Object, Object), so the map must
        // hold an int, not a String or a double.
        assertEquals(100, map.get("appVersionCode"));
        assertEquals("Brivador", map.get("appName"));

        RecordingPromise installed = new RecordingPromise();
        device.isAppInstalled("com.brivador.app", installed);
        // isInstalled is the string "true", not a boolean.
        assertEquals("true", ((WritableMap) installed.value).get("isInstalled"));
        RecordingPromise missing = new RecordingPromise();
        device.isAppInstalled("com.example.missing", missing);
        // A missing package rejects with code isInstalled instead of resolving to false.
        assertEquals("isInstalled", missing.rejected);
    }

    @Test
    public void clearSpMakesTheNextLaunchAFirstLaunch() {
        // The not-first value is stored first, so the assertion below holds only if clearSP
        // removed it.
        LocalStore.getInstance().put("isFirstInApp", "false");
        module(DeviceModule.class).clearSP();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsAreServedOnlyAfterInitAndroidSdk() {
        // A current activity is needed because AdManager refuses unless the activity's application
        // context is the one init stored.
        startMain();
        ADModule ads = module(ADModule.class);
        RecordingPromise before = new RecordingPromise();
        ads.fullscreenAd("CSJ", before);
        // Before initAndroidSDK the ad call still resolves, with type fail, rather than rejecting.
        assertEquals("fail", ((WritableMap) before.value).get("type"));

        module(DeviceModule.class).initAndroidSDK();
        RecordingPromise fullscreen = new RecordingPromise();
        ads.fullscreenAd("CSJ", fullscreen);
        assertEquals("success", ((WritableMap) fullscreen.value).get("type"));
        RecordingPromise reward = new RecordingPromise();
        ads.rewardAd("CSJ", reward);
        // AdManager reports one verified reward and then close; only the reward ends up in the
        // result string.
        assertEquals("[{isRewardValid=true}]", ((WritableMap) reward.value).get("result"));
        RecordingPromise otherType = new RecordingPromise();
        ads.rewardAd("GDT", otherType);
        // Only CSJ is served, so GDT rejects with code fail, unlike the call before init, which
        // resolved.
        assertEquals("fail", otherType.rejected);
    }

    @Test
    public void aliyunPlayerToastsOnEmptyUrl() {
        startMain();
        module(AliyunPlayerModule.class).startPlayer("");
        assertEquals("播放失败,请检查播放url", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerCommandsReachEveryLivePlayer() {
        MainActivity main = startMain();
        PlayerViewManager manager = viewManager(PlayerViewManager.class);
        PlayerView waiting = manager.createView(themed(main));
        manager.isAutoPlay(waiting, false);
        manager.startPlay(waiting, "https://video.example/a.mp4");
        PlayerView playing = manager.createView(themed(main));
        manager.isAutoPlay(playing, true);
        manager.startPlay(playing, "https://video.example/b.mp4");
        // With isAutoPlay false, startPlay leaves the first VideoView not started.
        assertNotEquals(ShadowVideoView.START, videoState(waiting));
        assertEquals(ShadowVideoView.START, videoState(playing));
        main.setContentView(waiting);
        main.addContentView(playing, new android.view.ViewGroup.LayoutParams(10, 10));

        PlayerManagerModule players = module(PlayerManagerModule.class);
        players.start();
        assertEquals(ShadowVideoView.START, videoState(waiting));
        players.pausePlay();
        assertEquals(ShadowVideoView.PAUSE, videoState(waiting));
        assertEquals(ShadowVideoView.PAUSE, videoState(playing));
        players.stopPlay();
        assertEquals(ShadowVideoView.STOP, videoState(playing));
        // After destroy, a later start leaves the players stopped.
        players.destroy();
        players.start();
        assertEquals(ShadowVideoView.STOP, videoState(waiting));

        // The manager's own stopPlay still acts on a single view after the module was destroyed.
        manager.isAutoPlay(playing, true);
        manager.stopPlay(playing);
        assertEquals(ShadowVideoView.STOP, videoState(playing));
    }

    @Test
    public void onPlayEndedResolvesWhenAVideoCompletes() {
        MainActivity main = startMain();
        PlayerView player = new PlayerView(main);
        main.setContentView(player);
        MediaPlayer.OnCompletionListener completion = shadowOf((VideoView) player.getChildAt(0)).getOnCompletionListener();
        // Completion with no pending onPlayEnded must log nothing under the EventBus tag.
        completion.onCompletion(null);
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
        RecordingPromise ended = new RecordingPromise();
        module(DeviceModule.class).onPlayEnded(ended);
        // This second completion resolves the promise that onPlayEnded stored, with the string
        // ended.
        completion.onCompletion(null);
        assertEquals("ended", ended.value);
    }

    @Test
    public void splashScreenShowsAndHides() {
        startMain();
        SplashScreenModule splash = module(SplashScreenModule.class);
        // getLatestDialog must already return a dialog here or this throws, and hide before any
        // show leaves it not showing.
        splash.hide();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        splash.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        splash.hide();
        // The second hide takes effect only once the main looper runs, so the looper is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Each event is recorded before the handler throws on fail, so the list also shows an event
     * whose handler threw.
     */
    public static class Listener {
        final List<String> received = new ArrayList<>();

        /**
         * Being sticky, registration delivers the latest String posted before it.
         */
        @Subscribe(sticky = true)
        public void onEvent(String event) {
            received.add(event);
            if (event.equals("fail")) {
                throw new IllegalStateException(event);
            }
        }
    }

    @Test
    public void eventBusStickyFailingAndUnregistered() {
        EventBus bus = EventBus.getDefault();
        // Only the last sticky event is kept: latest replaces first.
        bus.post("first");
        bus.post("latest");
        Listener listener = new Listener();
        bus.register(listener);
        assertEquals(List.of("latest"), listener.received);
        // The subscriber's exception must not escape post, or the test would end here.
        bus.post("fail");
        bus.unregister(listener);
        // After unregister, this event is not delivered.
        bus.post("after");
        assertEquals(List.of("latest", "fail"), listener.received);
    }
}
