/*
 * Lets JavaScript control players without holding any reference to them. Each control method posts
 * an EventBusBean whose type is one of "destroy", "pausePlay", "startPlay" or "stopPlay", and it
 * does so on the UI queue thread. Whichever subscribers are registered at that moment act on the
 * event. Because the events are posted with post rather than postSticky, a player that registers
 * later never sees an earlier command.
 */
package com.brivador.app.modules;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.brivador.app.bean.EventBusBean;

import player.PlayerView;

import eventbus.EventBus;

public class PlayerManagerModule extends ReactContextBaseJavaModule {

    private static final String TAG = "PlayerManagerModule";
    private final ReactApplicationContext mContext;

    public PlayerManagerModule(ReactApplicationContext reactContext) {
        mContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "PlayerManagerModule";
    }

    @ReactProp(name = "url")
    public void startPlay(PlayerView playerView, String url) {
        playerView.setUrl(url);
    }

    @ReactMethod
    public void destroy() {
        // Posting from the UI queue thread means subscribers that use the POSTING thread mode
        // handle the command on that thread.
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setType("destroy");
                EventBus.getDefault().post(eventBusBean);
            }
        });
    }

    @ReactMethod
    public void pausePlay() {
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setType("pausePlay");
                EventBus.getDefault().post(eventBusBean);
            }
        });
    }

    @ReactMethod
    public void start() {
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setType("startPlay");
                EventBus.getDefault().post(eventBusBean);
            }
        });
    }

    @ReactMethod
    public void stopPlay() {
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setType("stopPlay");
                EventBus.getDefault().post(eventBusBean);
            }
        });
    }

    @ReactMethod
    public void onPlayEnded(Promise promise) {
        Log.d(TAG, "onPlayEnded: ");
    }


}
