// Stand-in for JPush's React Native module: no push service here, so nothing is tracked.
package cn.jiguang.plugins.push;

import android.app.Application;

public class JPushModule {
    public static void registerActivityLifecycle(Application application) {
    }
}
