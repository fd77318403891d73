/*
 * Registers PlayerView as the "AndroidPlayerView" component and creates a fresh view for each
 * JavaScript element. The url and autoPlay props are applied directly to that view.
 */
package com.brivador.app.modules;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import player.PlayerView;

public class PlayerViewManager extends SimpleViewManager<PlayerView> {
    private static final String TAG = "PlayerViewManager";

    public PlayerViewManager(ReactApplicationContext reactApplicationContext) {

    }

    @Override
    @NonNull
    protected PlayerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new PlayerView(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "AndroidPlayerView";
    }

    /**
     * React calls this each time the url prop changes, and the new address replaces the view's
     * current source.
     */
    @ReactProp(name = "url")
    public void startPlay(PlayerView playerView, String url) {
        playerView.setUrl(url);
        Log.d("PlayerView", "RN调startPlay: ");
    }

    /**
     * Passes the flag straight to the view, which decides whether playback starts as soon as it is
     * ready.
     */
    @ReactProp(name = "autoPlay")
    public void isAutoPlay(PlayerView playerView, boolean autoPlay) {
        Log.d("PlayerView", "isAutoPlay: RN调isAutoPlay " + autoPlay);
        playerView.setAutoPlay(autoPlay);
    }

    @ReactMethod
    public void pause() {
        Log.d(TAG, "pause: From RN");
    }

    @ReactMethod
    public void play(PlayerView playerView) {
    }

    /**
     * Releases the given view's player, so playing again needs a new url to be set.
     */
    @ReactMethod
    public void stopPlay(PlayerView playerView) {
        playerView.release();
    }
}
