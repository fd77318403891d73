/*
 * Exposes device, install and start-up helpers to JavaScript as AndroidDeviceModule, and lets
 * JavaScript wait for playback to end. onPlayEnded stores a promise in a shared field, and the
 * EventBus subscriber resolves it when a string event equal to ended arrives. The module registers
 * on the bus in its constructor and unregisters in invalidate. clearSP resets the isFirstInApp
 * flag read by SplashActivity and MainApplication, and initAndroidSDK triggers the same SDK
 * start-up as MainApplication.
 */
package com.brivador.app.modules;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.brivador.app.MainApplication;

import util.AppInstallChecker;
import util.AppLogger;
import util.LocalStore;

import eventbus.EventBus;
import eventbus.Subscribe;
import eventbus.ThreadMode;

public class DeviceModule extends ReactContextBaseJavaModule {
  private static final String TAG = "DeviceModule";
  private final ReactApplicationContext mContext;
  /**
   * Holds the latest promise from onPlayEnded; null until the first call.
   */
  private Promise promise ;
  public DeviceModule(ReactApplicationContext reactContext) {
     mContext = reactContext;
     // Stays registered until invalidate so a posted "ended" event can settle the promise stored
     // by onPlayEnded.
     EventBus.getDefault().register(this);
  }

  @Override
  public void invalidate() {
    EventBus.getDefault().unregister(this);
  }

  @Override
  public @NonNull String getName() {
    return "AndroidDeviceModule";
  }

  // 返回设备与应用信息
  @ReactMethod
  public void getDeviceInfo(Promise promise) {
    try {
        Context context = mContext.getApplicationContext();

        WritableMap res = Arguments.createMap();

        String deviceId = AppInstallChecker.getDeviceId(context);

        PackageManager packageManager = context.getPackageManager();
        // Flags 0 are enough for versionName and versionCode; GET_META_DATA on the next call also
        // loads the manifest meta-data.
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        // 获取应用信息
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        // Manufacturer and model joined by a hyphen; for example, manufacturer Acme and model X1
        // give Acme-X1.
        res.putString("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL);

        // 获取Android系统版本
        res.putString("systemVersion", Build.VERSION.RELEASE);
        // 获取应用版本名称
        res.putString("appVersionName", packageInfo.versionName);

        // 获取应用版本号
        res.putInt("appVersionCode", packageInfo.versionCode);

        // loadLabel returns a CharSequence; appending an empty string turns it into a String.
        res.putString("appName", applicationInfo.loadLabel(packageManager)+"");

        res.putString("packageName", applicationInfo.packageName);

        res.putString("deviceId", deviceId);

        promise.resolve(res);
    } catch (Exception e) {
        // Any exception from the lookups rejects with code fail and carries the exception.
        promise.reject("fail", e);
    }
  }


    @ReactMethod
    @ReactProp(name ="packageName")
    public void isAppInstalled(String packageName, final Promise promise) {
        WritableMap res = Arguments.createMap();
        Log.d(TAG, "isAppInstalled: clicked");
        if (AppInstallChecker.isInstalled(mContext,packageName)){
            res.putString("isInstalled","true"); // 已安装
            promise.resolve(res);
            return;
        }
      // A missing package rejects with code isInstalled, so JavaScript must treat the rejection as
      // a false answer; this map is never sent.
      res.putString("isInstalled","false"); // 未安装
      promise.reject("isInstalled","fail: ");
    }

    @ReactMethod
    public void initAndroidSDK() {
        // Needs MainApplication.onCreate to have run, since getInstance returns null before that.
        MainApplication.getInstance().initSdks();
        Log.d("init", "RN-initAndroidSDK: ");
    }

    @ReactMethod
    public void clearSP() {
        // An empty flag makes the next SplashActivity launch a first run with no splash ad, and
        // makes MainApplication skip SDK start-up at the next process start.
        LocalStore.getInstance().put("isFirstInApp","");
        Log.d("init", "RN-clearSP: ");
    }

    @ReactMethod
    public void onPlayEnded(Promise promise) {
        Log.d(TAG, "onPlayEnded: ");
        // A later call replaces the stored promise, so only the latest waiter is resolved.
        this.promise = promise;
    }

    @Subscribe(threadMode = ThreadMode.POSTING ,sticky = true)
    public void onEventMainThread(String info) {
      AppLogger.log("onEventMainThread: " + info);
      // Only "ended" in any case resolves, and only once onPlayEnded has stored a promise.
      if ("ended".equalsIgnoreCase(info) && promise != null) {
        promise.resolve(info);
      }
    }
}
