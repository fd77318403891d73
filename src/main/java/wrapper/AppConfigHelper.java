/*
 * Application-level hooks: init prepares LocalStore with the application context, and
 * onConfigChanged only logs the new configuration.
 */
package wrapper;

import android.app.Application;
import android.content.res.Configuration;

import util.AppLogger;
import util.LocalStore;

public class AppConfigHelper {
    public static void init(Application application) {
        LocalStore.getInstance().init(application);
    }

    public static void onConfigChanged(Application application, Configuration newConfig) {
        AppLogger.log("configuration changed: " + newConfig);
    }
}
