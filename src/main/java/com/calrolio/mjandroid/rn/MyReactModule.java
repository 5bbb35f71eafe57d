/*
 * Bridges calls from JavaScript to native work. Most methods only post a MessageEvent on the
 * default EventBus, carrying a request code and the JS callback, and return at once, so the answer
 * comes later from whichever subscriber takes that code. The codes used here are 0, 2, 3, 4, 5, 6
 * and 7, while IdCardScanActivity posts code 1 for its photograph. scanQRCode and update start an
 * activity through the static MainActivity.mMainActivity, and setAuditState only stores a
 * preference.
 */
package com.calrolio.mjandroid.rn;

import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.calrolio.mjandroid.MainActivity;
import com.calrolio.mjandroid.MainApplication;
import com.calrolio.mjandroid.bean.MessageEvent;
import com.calrolio.mjandroid.ui.scanner.ScanActivity;
import com.calrolio.mjandroid.ui.update.UpdateActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.greenrobot.eventbus.EventBus;

/**
 * The JS side's way to the native jobs: each request is posted as a MessageEvent, which
 * MainPresenter (or ScanActivity for code 6) handles and answers through the callback.
 */
public class MyReactModule extends ReactContextBaseJavaModule {
    /**
     * Time given to a new ScanActivity to register on EventBus before its event is posted.
     */
    private static final long SCAN_ACTIVITY_START_DELAY = 500L;

    public MyReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JavaScript finds this module under the returned name, so changing it breaks the JS side's
     * lookup.
     */
    @Override
    public String getName() {
        return "MyReactModule";
    }

    @ReactMethod
    public void scanIdCard(boolean front, Callback callback) {
        EventBus.getDefault().post(new MessageEvent(0, front, callback));
    }

    @ReactMethod
    public void pickOrTakePhoto(boolean isPickImage, Callback callback) {
        EventBus.getDefault().post(new MessageEvent(2, isPickImage, callback));
    }

    @ReactMethod
    public void pickPhoneNumber(Callback callback) {
        EventBus.getDefault().post(new MessageEvent(3, callback));
    }

    /**
     * The event takes apiKey before type, the reverse of this method's parameter order.
     */
    @ReactMethod
    public void moxieAuth(String type, String apiKey, String userId, String mobile, String name, String idCard, Callback callback) {
        EventBus.getDefault().post(new MessageEvent(4, apiKey, type, userId, mobile, name, idCard, callback));
    }

    @ReactMethod
    public void megLiveStill(String bizToken, Callback callback) {
        EventBus.getDefault().post(new MessageEvent(5, bizToken, callback));
    }

    @ReactMethod
    public void pickOrTakeVideo(boolean isPickVideo, Callback callback) {
        EventBus.getDefault().post(new MessageEvent(7, isPickVideo, callback));
    }

    /**
     * Needs MainActivity.mMainActivity to be set, as the context that starts ScanActivity.
     */
    @ReactMethod
    public void scanQRCode(Callback callback) {
        MainActivity activity = MainActivity.mMainActivity;
        activity.startActivity(new Intent(activity, ScanActivity.class));
        // ScanActivity's subscriber is not sticky: the event is posted once it has registered.
        MainApplication.mHandler.postDelayed(() -> EventBus.getDefault().post(new MessageEvent(6, callback)),
                SCAN_ACTIVITY_START_DELAY);
    }

    @ReactMethod
    public void update(String url, String message) {
        MainActivity activity = MainActivity.mMainActivity;
        activity.startActivity(new Intent(activity, UpdateActivity.class)
                .putExtra("url", url)
                .putExtra("message", message));
    }

    /**
     * Stored under audit_state in shared preferences; LaunchTest shows that the next launch passes
     * it to JS in the launch options.
     */
    @ReactMethod
    public void setAuditState(String auditState) {
        SPStaticUtils.put("audit_state", auditState);
    }
}
