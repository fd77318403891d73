/*
 * Answers whether a package is installed by asking PackageManager for its info, and reads the
 * device's ANDROID_ID.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class AppInstallChecker {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra info; a thrown NameNotFoundException is the only sign that
            // the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
