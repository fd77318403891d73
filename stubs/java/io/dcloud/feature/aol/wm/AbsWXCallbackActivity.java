// Stand-in for the WeChat callback activity of the ad library: a plain activity.
package io.dcloud.feature.aol.wm;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
