/*
 * Hosts the React Native root component named main, wrapping the default delegate in
 * ReactDelegateWrapper. Before the activity is created it installs the splash helper, and it then
 * marks the app as past its first run so that MainApplication starts the SDKs at the next process
 * start.
 */
package com.brivador.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.mobads.tools.ToolsActivity;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;

import util.LocalStore;

import splashscreen.SplashScreenHelper;

import wrapper.ReactDelegateWrapper;

public class MainActivity extends ReactActivity {


  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactDelegateWrapper(this,false,
      new DefaultReactActivityDelegate(
        this,
        getMainComponentName(),
        DefaultNewArchitectureEntryPoint.getFabricEnabled()));
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "main";
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // On API 30 (Android 11) and lower, back on the root screen sends the task to the background
    // instead of finishing it; if moveTaskToBack returns false, the default back handling runs.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed();
      }
      return;
    }
    super.invokeDefaultOnBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 初始化启动屏
    SplashScreenHelper.install(this,true);
    // Passing null instead of savedInstanceState means no saved state is restored when the
    // activity is recreated.
    super.onCreate(null);
    // Written on every launch, so a later cold start reads false in MainApplication.onCreate.
    LocalStore.getInstance().put("isFirstInApp","false");
    Log.d("init", "onCreate: MainActivity");
    getWindow().setFlags(
      WindowManager.LayoutParams.FLAG_SECURE,
      WindowManager.LayoutParams.FLAG_SECURE);
    Intent intent = new Intent(this, ToolsActivity.class);

  }

}
