/*
 * Builds a full-screen, non-cancelable dialog that shows the app name centered in white on a blue
 * background, and dismisses it later. The dialog is kept in a static field so that show and hide
 * can be called from different places, and both do their work on the activity's UI thread.
 */
package splash;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.brivador.app.R;

/**
 * Shows and hides the launch-screen dialog over an activity.
 */
public class SplashScreenHelper {
    /**
     * Holds only the latest dialog shown; hide dismisses that one.
     */
    private static Dialog dialog;

    public static void show(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            TextView launchScreen = new TextView(activity);
            launchScreen.setText(R.string.app_name);
            launchScreen.setGravity(Gravity.CENTER);
            launchScreen.setTextColor(Color.WHITE);
            launchScreen.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x8A));
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(launchScreen);
            dialog.setCancelable(false);
            dialog.show();
        });
    }

    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Does nothing when show was never called or the dialog is already gone.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
