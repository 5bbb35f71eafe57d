// Stand-in for React Native's ReactActivity: an Activity whose delegate hosts the React root.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
    private final ReactActivityDelegate mDelegate;

    protected ReactActivity() {
        mDelegate = createReactActivityDelegate();
    }

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onCreate reaches the delegate here, unlike React Native, whose ReactActivity also
        // forwards pause, resume and destroy.
        mDelegate.onCreate(savedInstanceState);
    }
}
