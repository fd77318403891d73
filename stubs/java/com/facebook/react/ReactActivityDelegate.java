// Stand-in for React Native's ReactActivityDelegate: loading the app puts a root view where the JS
// UI would render and makes the activity the context's current activity.
package com.facebook.react;

import android.os.Bundle;

public class ReactActivityDelegate {
    private final ReactActivity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public void onCreate(Bundle savedInstanceState) {
        loadApp(mainComponentName);
    }

    protected void loadApp(String appKey) {
        ReactInstanceManager manager =
                ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        ReactRootView rootView = new ReactRootView(activity);
        rootView.startReactApplication(manager, appKey);
        activity.setContentView(rootView);
        // React Native resumes the host from the delegate's onResume. This stub does it at create
        // time and forwards no later lifecycle calls.
        manager.onHostResume(activity);
    }

    /** JS, which would handle the hardware back button, is not here: the default handling runs. */
    public boolean onBackPressed() {
        activity.invokeDefaultOnBackPressed();
        return true;
    }
}
