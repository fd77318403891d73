/*
 * Application entry point that sets up React Native with the autolinked packages plus the app's
 * own native modules, and conditionally starts the ad and push SDKs. onCreate stores the
 * singleton, loads native libraries, hands the React instance manager to ReactInstanceInit and
 * applies app config. SDK start-up happens here only when LocalStore holds isFirstInApp as false.
 * SplashActivity and MainActivity write false on each launch, so a fresh install first starts the
 * SDKs on its second cold start, unless JavaScript calls DeviceModule.initAndroidSDK earlier.
 */
package com.brivador.app;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.jiguang.plugins.push.JPushModule;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.brivador.app.modules.AliyunPlayerPackage;
import com.brivador.app.modules.ADPackage;
import com.brivador.app.modules.ListDetailsPackage;
import com.brivador.app.modules.DevicePackage;
import com.brivador.app.modules.PlayerPackage;
import com.brivador.app.modules.SharePackage;
import com.brivador.app.modules.LoggerPackage;

import java.util.List;

import util.LocalStore;

import ad.AdManager;

import lifecycle.ReactInstanceInit;

import wrapper.AppConfigHelper;
import wrapper.ReactHostWrapper;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Set in onCreate; getInstance returns null before that.
   */
  private static MainApplication instance;

  private final ReactNativeHost reactNativeHost = new ReactHostWrapper(
      this,
      new DefaultReactNativeHost(this) {
        @Override
        protected String getJSMainModuleName() {
          return ".expo/.virtual-metro-entry";
        }

        @Override
        protected List<ReactPackage> getPackages() {
          // The app's own packages are appended after the autolinked list, so JavaScript sees both
          // sets of modules.
          List<ReactPackage> packages = new PackageList(this).getPackages();
          packages.add(new AliyunPlayerPackage());
          packages.add(new ADPackage());
          packages.add(new ListDetailsPackage());
          packages.add(new DevicePackage());
          packages.add(new PlayerPackage());
          packages.add(new SharePackage());
          packages.add(new LoggerPackage());
          return packages;
        }

        @Override
        public boolean getUseDeveloperSupport() {
          // With developer support off, the JS bundle is loaded from the packaged build rather
          // than from a dev server.
          return false;
        }

        @Override
        protected Boolean isHermesEnabled() {
          return Boolean.TRUE;
        }

        @Override
        protected boolean isNewArchEnabled() {
          return false;
        }
      });
  private int initRetryCount = 0;
  private boolean sdkInitDone = false;
  public static MainApplication getInstance() {
    return instance; // 全局唯一
  }
  public void initSdks() {
    // Called from onCreate and, through getInstance, from DeviceModule.initAndroidSDK.
    AdManager.getInstance().init(this);
    // 注册 JPush 的 Activity 生命周期回调
    JPushModule.registerActivityLifecycle(this);
  }


  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    AppConfigHelper.onConfigChanged(this, newConfig);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    SoLoader.init(this, false);

    ReactInstanceInit.init(this, getReactNativeHost().getReactInstanceManager());

    //Application初始化
    AppConfigHelper.init(this);
    // SDK初始化
    String isFirstInApp = LocalStore.getInstance().get("isFirstInApp");
    // Case-insensitive match on the literal false; a missing or empty value, including the empty
    // string written by DeviceModule.clearSP, skips SDK start-up.
    if ("false".equalsIgnoreCase(isFirstInApp)){
      Log.d("init", "APP-initAndroidSDK: ");
      initSdks();
    }
    Log.d("init", "isFirstInApp: "+isFirstInApp);
  }
}
