/*
 * A ReactActivityDelegate that passes onCreate and onBackPressed to the wrapped delegate. Every
 * other delegate method runs on its own base class, which is built with a null main component
 * name.
 */
package wrapper;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * Forwards to the wrapped delegate.
 */
public class ReactDelegateWrapper extends ReactActivityDelegate {
    private final ReactActivityDelegate delegate;

    public ReactDelegateWrapper(ReactActivity activity, boolean isNewArchitectureEnabled, ReactActivityDelegate delegate) {
        super(activity, null);
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        return delegate.onBackPressed();
    }
}
