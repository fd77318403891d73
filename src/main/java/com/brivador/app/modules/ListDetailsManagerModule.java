/*
 * Exposes paySuccessful to JavaScript as AndroidListDetailsPlayerModule. It logs a fixed
 * payment-success String and posts it on the default EventBus, where ListPlayDetailsActivity and
 * DeviceModule register themselves.
 */
package com.brivador.app.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import util.AppLogger;

import eventbus.EventBus;

public class ListDetailsManagerModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext mContext;
  public ListDetailsManagerModule(ReactApplicationContext reactContext) {
    mContext = reactContext;
  }

  @Override
  public @NonNull String getName() {
    return "AndroidListDetailsPlayerModule";
  }

  @ReactMethod
  public void paySuccessful() {
    AppLogger.debug("支付成功  paySuccessful");
    EventBus.getDefault().post("支付成功");
  }
}
