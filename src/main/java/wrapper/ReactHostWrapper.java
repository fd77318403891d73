/*
 * A ReactNativeHost that answers from the wrapped host. The instance manager and the
 * developer-support flag come straight from that host, and getPackages reads the package list from
 * the host's instance manager. Asking for that manager may create it on the first call.
 */
package wrapper;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Forwards to the wrapped host.
 */
public class ReactHostWrapper extends ReactNativeHost {
    private final ReactNativeHost host;

    public ReactHostWrapper(Application application, ReactNativeHost host) {
        super(application);
        this.host = host;
    }

    @Override
    public ReactInstanceManager getReactInstanceManager() {
        return host.getReactInstanceManager();
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return host.getUseDeveloperSupport();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return host.getReactInstanceManager().getPackages();
    }
}
