/*
 * Exposes ad display to JavaScript as AndroidADManager, forwarding each call to AdManager with the
 * current activity and turning the listener callbacks into promise results. Reward ads add one map
 * per earned reward to a list shared by the module instance. When the ad closes, is skipped or
 * errors after a reward, the promise resolves with that list's string form; otherwise it rejects.
 * Fullscreen ads never reject, since every failure resolves with type fail. Banner loading starts
 * only for the CSJ type.
 */
package com.brivador.app.modules;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;
import com.brivador.app.bean.RewardADDataBean;

import callback.BannerAdListener;

import util.ScreenUtils;

import ad.AdManager;

import reward.RewardAdListener;

import fullscreen.FullscreenAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ADModule";
    private final Gson gson = new Gson();
    /**
     * Raw Map list kept across rewardAd calls; every path that resolves clears it, so the rewards
     * from one video do not carry into the next result.
     */
    private final List<Map> rewardDatas = new ArrayList<>();

    public ADModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public @NonNull String getName() {
        return "AndroidADManager";
    }

    @ReactMethod
    @ReactProp(name = "type")
    public void bannerAd(String type, final Promise promise) {
        Activity activity = getCurrentActivity();
        // Case-insensitive type match; any other type, or no current activity, returns without
        // loading.
        if("CSJ".equalsIgnoreCase(type)&&activity!=null){
            // Full screen width by a fixed 200 dp, converted to pixels for the loader.
            int width = ScreenUtils.getScreenWidth(activity);
            int height = ScreenUtils.dpToPx(activity, 200.0F);
            AdManager.getInstance().loadBanner(activity, "", width, height, new BannerAdListener() {
                @Override
                public void onError(String code, String msg) {

                }

                @Override
                public void onAdLoaded(List<View> views) {

                }
            });
        }
    }

    @ReactMethod
    @ReactProp(name = "type")
    public void rewardAd(String type, final Promise promise) {
        // 激励广告
        if (!TextUtils.isEmpty(type)) {
            Activity activity = getCurrentActivity();
            if (activity != null)
                AdManager.getInstance().showRewardVideo(activity, type, new RewardAdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "onError: "+"code:"+code +" --msg: "+msg+" --rewardDatas: "+rewardDatas.size());
                        // An error after a reward still counts as success. For example, one reward
                        // followed by an error resolves with result "[{isRewardValid=true}]", the
                        // toString of a list holding one HashMap.
                        if (!rewardDatas.isEmpty()) { // 有奖励数据，回调成功
                            WritableMap res = Arguments.createMap();
                            res.putString("result", rewardDatas.toString());
                            promise.resolve(res);
                            rewardDatas.clear();
                        }else {
                            promise.reject("fail",msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        Log.d(TAG, "onSuccess: "+ gson.toJson(result));
                        // A reward object adds one entry. A close or skip resolves if a reward
                        // was recorded, then clears the list for the next video; with no reward it
                        // rejects.
                        if (result instanceof RewardADDataBean) {
                            // Only the fact of a reward is recorded; the bean's amount and name
                            // are not copied into the map.
                            Map map = new HashMap();
                            map.put("isRewardValid","true");
                            rewardDatas.add(map);
                        }else if ((result instanceof String) && (("close".equalsIgnoreCase((String)result))||
                            ("skip".equalsIgnoreCase((String)result)))&&!rewardDatas.isEmpty()) {
                            WritableMap res = Arguments.createMap();
                            res.putString("result", rewardDatas.toString());
                            promise.resolve(res);
                            Log.d(TAG, "onSuccess: 回调成功结果:"+ gson.toJson(res));
                            rewardDatas.clear();
                        }else if ((result instanceof String) && (("close".equalsIgnoreCase((String)result))||
                            ("skip".equalsIgnoreCase((String)result)))) {
                            promise.reject("fail", (String) result);
                        }
                    }
                });
            else
                promise.reject("fail", "no activity");

        }else {
            Log.d(TAG, "rewardAd: adType为空");
            promise.reject("fail", "adType为空");
        }
    }


    @ReactMethod
    public void getSplashAD(){
        // 开屏广告
    }

    @ReactMethod
    @ReactProp(name = "type")
    public void fullscreenAd(String type, final Promise promise){
        // 全屏广告
        if (!TextUtils.isEmpty(type)) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                AdManager.getInstance().showFullscreen(activity, type, new FullscreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // Load and show errors resolve rather than reject, so JavaScript checks
                        // the type field instead of catching.
                        WritableMap res = Arguments.createMap();
                        res.putString("type", "fail");
                        promise.resolve(res);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A skip result settles nothing in this callback; any other result,
                        // compared case-insensitively, resolves with type success.
                        if (!"skip".equalsIgnoreCase(result)) { // 非跳过
                            WritableMap res = Arguments.createMap();
                            res.putString("type", "success");
                            promise.resolve(res);
                        }
                    }
                });
            } else {
                // No current activity also resolves with type fail.
                WritableMap res = Arguments.createMap();
                res.putString("type", "fail");
                promise.resolve(res);
            }
        }else {
            Log.d(TAG, "fullscreenAd: adType为空");
            WritableMap res = Arguments.createMap();
            res.putString("type", "fail");
            promise.resolve(res);
        }

    }

}
