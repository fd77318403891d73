// Stand-in for React Native's ReactInstanceManager. No JS engine runs here: starting the instance
// creates its one ReactApplicationContext and the packages' modules and view managers at once.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private ReactApplicationContext currentReactContext;

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public void createReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            context.getNativeModules().addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        currentReactContext = context;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext reactContext) {
        // Ignores its argument and returns the list built at start.
        return viewManagers;
    }

    public void onHostResume(Activity activity) {
        // React Native accepts a resume before a context exists; here
        // createReactContextInBackground must run first or this throws.
        currentReactContext.onHostResume(activity);
    }
}
