/*
 * Starts building the React context on a background thread through the ReactInstanceManager, and
 * the call returns without waiting for it.
 */
package lifecycle;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;

public class ReactInstanceInit {
    /**
     * Starts the React instance, so that its modules exist before the first screen opens.
     */
    public static void init(Application application, ReactInstanceManager reactInstanceManager) {
        reactInstanceManager.createReactContextInBackground();
    }
}
