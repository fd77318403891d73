// Stand-in for the ad library, a plain ad service: nothing is served before init() for this app,
// and only type "CSJ" is served; every ad is a plain placeholder.
package ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivador.app.bean.RewardADDataBean;

import java.util.Collections;

import callback.BannerAdListener;
import fullscreen.FullscreenAdListener;
import reward.RewardAdListener;
import splash.SplashAdListener;

public class AdManager {
    /** How long a splash ad shows before it reports success. */
    public static final long SPLASH_MILLIS = 3000;
    private static final AdManager INSTANCE = new AdManager();
    private Context application;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        application = context.getApplicationContext();
    }

    /** Why no ad of type is served to activity, or null when one is. */
    private String refusal(Activity activity, String type) {
        if (application == null || application != activity.getApplicationContext()) {
            return "ad SDK not initialised";
        }
        return "CSJ".equalsIgnoreCase(type) ? null : "no ad of type " + type;
    }

    private static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        return view;
    }

    public void showSplash(Activity activity, ViewGroup container, String type, SplashAdListener listener) {
        String refusal = refusal(activity, type);
        if (refusal != null) {
            listener.onError(-1, refusal);
            return;
        }
        View ad = placeholder(activity);
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.postDelayed(() -> {
            container.removeView(ad);
            listener.onSuccess();
        }, SPLASH_MILLIS);
    }

    public void loadBanner(Activity activity, String codeId, int width, int height, BannerAdListener listener) {
        String refusal = refusal(activity, "CSJ");
        if (refusal != null) {
            listener.onError("-1", refusal);
            return;
        }
        View banner = placeholder(activity);
        banner.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        listener.onAdLoaded(Collections.singletonList(banner));
    }

    /** The video plays to its end: one reward, then "close". */
    public void showRewardVideo(Activity activity, String type, RewardAdListener listener) {
        String refusal = refusal(activity, type);
        if (refusal != null) {
            listener.onError(-1, refusal);
            return;
        }
        RewardADDataBean reward = new RewardADDataBean();
        reward.setRewardVerify(true);
        reward.setRewardAmount(1);
        listener.onSuccess(reward);
        listener.onSuccess("close");
    }

    public void showFullscreen(Activity activity, String type, FullscreenAdListener listener) {
        String refusal = refusal(activity, type);
        if (refusal != null) {
            listener.onError(-1, refusal);
            return;
        }
        listener.onSuccess("close");
    }
}
