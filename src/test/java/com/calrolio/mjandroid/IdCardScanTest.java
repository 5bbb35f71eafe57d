/*
 * Checks the ID card flow from both ends. Through MyReactModule.scanIdCard, each scan here ends in
 * the failure message. IdCardScanActivity is also driven directly, and an Events subscriber
 * records the MessageEvents it posts on the default EventBus.
 */
package com.calrolio.mjandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.calrolio.mjandroid.bean.MessageEvent;
import com.calrolio.mjandroid.ui.idcard.IdCardScanActivity;
import com.calrolio.mjandroid.util.CommonUtil;
import com.megvii.demo.utils.Configuration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdCardScanTest extends JsSideTest {

    @Test
    public void refusedLicenceAnswersEachScanAsFailed() {
        grant(Manifest.permission.CAMERA);
        JsCallback front = new JsCallback();
        module.scanIdCard(true, front);
        // scanIdCard records the side in Configuration at once: 1 for front, 2 for back.
        assertEquals(1, Configuration.getCardType(activity));
        idleUntil(() -> front.calls == 1);
        assertEquals("识别失败", front.error);

        JsCallback back = new JsCallback();
        module.scanIdCard(false, back);
        assertEquals(2, Configuration.getCardType(activity));
        idleUntil(() -> back.calls == 1);
        assertEquals("识别失败", back.error);
        // The back scan's failure leaves the front callback at one call.
        assertEquals(1, front.calls);
    }

    @Test
    public void scanWithoutCameraAsksForIt() {
        JsCallback callback = new JsCallback();
        module.scanIdCard(true, callback);
        assertEquals("请打开摄像头权限", callback.error);
    }

    /**
     * Keeps every MessageEvent posted on the default bus while registered, in posting order.
     */
    public static class Events {
        final List<MessageEvent> posted = new ArrayList<>();

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void scanActivityPostsThePhotographOrTheCancel() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            IdCardScanActivity scan = start(IdCardScanActivity.class, new Intent(activity, IdCardScanActivity.class));
            ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // The provider uri's last segment is the photo's file name in the temp folder.
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // the camera app writes the photograph behind the provider's uri
            File photo = new File(CommonUtil.getBasePath(activity) + CommonUtil.TEMP_DIR, output.getLastPathSegment());
            // Writes a non-empty file, so the activity's length check passes and it reports state
            // 0.
            writeImage(photo, 320, 200);
            shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, null);
            assertEquals(1, events.posted.get(0).getMsgCode());
            assertEquals(0, events.posted.get(0).getStateCode());
            String path = events.posted.get(0).getIdCardBean().idcardImagePath;
            assertEquals(photo.getAbsolutePath(), path);
            // The activity finishes itself after posting.
            assertTrue(scan.isFinishing());

            IdCardScanActivity cancelled = start(IdCardScanActivity.class, new Intent(activity, IdCardScanActivity.class));
            // A fresh activity, cancelled at the camera, posts state 1 with no IdCardBean.
            shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertEquals(1, events.posted.get(1).getStateCode());
            assertNull(events.posted.get(1).getIdCardBean());
        } finally {
            // Unregistered in finally so that the recorder never stays on the process-wide bus for
            // later tests.
            EventBus.getDefault().unregister(events);
        }
    }
}
