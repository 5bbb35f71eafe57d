package com.calrolio.mjandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.calrolio.mjandroid.rn.MyReactModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The running app with the JS side played by the test: MainActivity launched, and the native
 * module taken as JS takes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JsSideTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected MyReactModule module;
    private final List<ActivityController<?>> others = new ArrayList<>();

    @Before
    public void launch() throws ReflectiveOperationException {
        // FileProvider keeps each authority's roots for the process; each test's app has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        module = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(MyReactModule.class);
    }

    @After
    public void close() {
        for (ActivityController<?> other : others) {
            other.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
    }

    protected void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /** Starts the activity that the app asked for, as the system would. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> other = Robolectric.buildActivity(type, intent).setup();
        others.add(other);
        return other.get();
    }

    /** The intent the app started for a result, answered as the system would. */
    protected Intent answerNext(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /** Runs the main looper, and waits for background threads, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static File writeImage(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A JS callback: remembers its (error, result) and how often it was called. */
    protected static class JsCallback implements Callback {
        int calls;
        Object error;
        Object result;

        @Override
        public void invoke(Object... args) {
            calls++;
            error = args[0];
            result = args[1];
        }
    }
}
