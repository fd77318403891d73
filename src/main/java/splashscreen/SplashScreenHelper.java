/*
 * Shows the launch dialog through splash.SplashScreenHelper when show is true, and does nothing
 * otherwise.
 */
package splashscreen;

import android.app.Activity;

/**
 * Installs the launch screen on an activity's create; showing it is left to splash.SplashScreenHelper.
 */
public class SplashScreenHelper {
    public static void install(Activity activity, boolean show) {
        if (show) {
            splash.SplashScreenHelper.show(activity);
        }
    }
}
