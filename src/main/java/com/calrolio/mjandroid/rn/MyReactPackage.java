/*
 * Registers exactly one native module, MyReactModule, built on the given React context, and no
 * view managers, so the JS side gains only that module's methods.
 */
package com.calrolio.mjandroid.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * 与JS之间进行通信: adds MyReactModule and no views.
 */
public class MyReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new MyReactModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Empty, since no native views are exposed.
        return Collections.emptyList();
    }
}
