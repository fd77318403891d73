// Stand-in for the ad library's banner listener.
package callback;

import android.view.View;

import java.util.List;

public interface BannerAdListener {
    void onError(String code, String msg);

    void onAdLoaded(List<View> views);
}
