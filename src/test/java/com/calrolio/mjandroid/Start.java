package com.calrolio.mjandroid;

import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in Robolectric, its host here, and prints what MainActivity hands to the React
 * root (see the README; not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        ReactRootView root = (ReactRootView) ((ViewGroup) launch.get().findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("component: " + root.getJSModuleName());
        Bundle options = root.getAppProperties();
        for (String key : options.keySet()) {
            System.out.println(key + " = " + options.get(key));
        }
        launch.pause().stop().destroy();
    }
}
