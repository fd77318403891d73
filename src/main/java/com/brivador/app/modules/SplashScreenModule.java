/*
 * Native module "AndroidSplashScreen" through which JavaScript shows or hides the splash over the
 * current activity and can exit the app.
 */
package com.brivador.app.modules;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import splash.SplashScreenHelper;

public class SplashScreenModule extends ReactContextBaseJavaModule {

    private static final String TAG = "SplashScreen";

    public SplashScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return "AndroidSplashScreen";
    }

    @ReactMethod
    public void show() {
        SplashScreenHelper.show(getCurrentActivity());
    }

    @ReactMethod
    public void hide() {
        Log.d(TAG, "hide: ");
        SplashScreenHelper.hide(getCurrentActivity());
    }

    @ReactMethod
    public void exit(){
        // A missing activity skips only the finish step.
        if(getCurrentActivity()!=null){
            getCurrentActivity().finish();
        }
        // Terminates the whole process, even when no activity was current.
        System.exit(0);
    }

}
