// Stand-in for SoLoader: no native library of React Native is loaded on this JVM host.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
