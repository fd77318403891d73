// Stand-in for the autolinked PackageList that React Native's build generates: no library here is
// autolinked, so the list starts empty.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public List<ReactPackage> getPackages() {
        // React Native's list always holds MainReactPackage; this one doesn't.
        return new ArrayList<>();
    }
}
