package com.calrolio.mjandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.calrolio.mjandroid.ui.ucrop.CropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

public class PhotoVideoCropTest extends JsSideTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static BitmapFactory.Options bounds(String fileUri) {
        assertTrue(fileUri, fileUri.startsWith("file://"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileUri.substring("file://".length()), options);
        return options;
    }

    @Test
    public void galleryPickComesBackSampledDownAndASecondRequestIsDropped() throws Exception {
        grant(PERMISSIONS);
        File large = writeImage(new File(activity.getCacheDir(), "large.jpeg"), 3000, 1500);
        // The DATA column is what the app reads to turn the picked content uri into a file path.
        OneRowProvider.columns = new String[]{MediaStore.MediaColumns.DATA};
        OneRowProvider.row = new Object[]{large.getAbsolutePath()};
        Robolectric.setupContentProvider(OneRowProvider.class, "gallery");

        JsCallback callback = new JsCallback();
        module.pickOrTakePhoto(true, callback);
        // A second request while the first is still open; the last assert shows it never gets an
        // answer.
        JsCallback second = new JsCallback();
        module.pickOrTakePhoto(true, second);
        Intent gallery = answerNext(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The answer arrives only as the main looper runs, so wait for exactly one call.
        idleUntil(() -> callback.calls == 1);
        BitmapFactory.Options options = bounds((String) callback.result);
        // No exact factor is asserted, only that the 3000-pixel-wide image came back narrower.
        assertTrue(options.outWidth > 0 && options.outWidth < 3000);
        assertEquals(0, second.calls);
    }

    @Test
    public void cameraShotComesBackCompressedAndCancelOrAnUnresolvedPickIsReported() throws Exception {
        grant(PERMISSIONS);
        JsCallback callback = new JsCallback();
        // Registered under the media store authority, so the app's insert of the camera output
        // file is caught in OneRowProvider.inserted.
        Robolectric.setupContentProvider(OneRowProvider.class, MediaStore.AUTHORITY);
        module.pickOrTakePhoto(false, callback);
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes to the file that EXTRA_OUTPUT stands for in the media store
        String photo = OneRowProvider.inserted.getAsString(MediaStore.Images.Media.DATA);
        writeImage(new File(photo), 800, 600);
        answerNext(Activity.RESULT_OK, null);
        idleUntil(() -> callback.calls == 1);
        // An 800x600 shot keeps its width; only the file changes, as the next assert shows.
        assertEquals(800, bounds((String) callback.result).outWidth);
        assertFalse(((String) callback.result).endsWith(photo));

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JsCallback cancelled = new JsCallback();
        module.pickOrTakePhoto(true, cancelled);
        answerNext(Activity.RESULT_CANCELED, null);
        assertEquals("选取图片操作取消", cancelled.error);

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JsCallback unresolved = new JsCallback();
        module.pickOrTakePhoto(true, unresolved);
        // No provider is registered for "nowhere", so the uri cannot be resolved and the failure
        // message is reported instead.
        answerNext(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/images/7")));
        assertEquals("选取图片操作失败", unresolved.error);
    }

    @Test
    public void photoWithoutPermissionsAsksForThem() {
        JsCallback callback = new JsCallback();
        module.pickOrTakePhoto(true, callback);
        // Without granted permissions the error comes at once, with no activity started and no
        // looper idling.
        assertEquals("请打开摄像头和文件存储权限", callback.error);
    }

    @Test
    public void videoPickGivesItsPathAndRecordingUsesThisAppsProvider() throws Exception {
        grant(PERMISSIONS);
        File video = new File(activity.getCacheDir(), "clip.mp4");
        JsCallback picked = new JsCallback();
        module.pickOrTakeVideo(true, picked);
        answerNext(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals("file://" + video.getAbsolutePath(), picked.result);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JsCallback recorded = new JsCallback();
        module.pickOrTakeVideo(false, recorded);
        // Cancelling still hands back the capture intent, so its EXTRA_OUTPUT can be inspected.
        Intent capture = answerNext(Activity.RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The output points at this app's own FileProvider, not at the media store.
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());
        assertEquals("选取视频操作取消", recorded.error);

        JsCallback kept = new JsCallback();
        module.pickOrTakeVideo(false, kept);
        // a camera app that wrote to EXTRA_OUTPUT may answer with no intent
        output = answerNext(Activity.RESULT_OK, null).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file:///sdcard/mjVideo/" + output.getLastPathSegment(), kept.result);
    }

    @Test
    public void cropGivesTheImageAtTheAskedRatio() throws Exception {
        grant(PERMISSIONS);
        File wide = writeImage(new File(activity.getCacheDir(), "wide.jpeg"), 400, 200);
        String[] cropped = new String[1];
        activity.pickOrTakePhotoNeedPermission(true, true, 1, 1, false, (status, message, path) -> cropped[0] = path);
        answerNext(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wide)));
        // The crop intent is the next activity started after the pick was answered.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // CropActivity really runs here, and its result is fed back to the main activity by hand.
        CropActivity cropActivity = start(CropActivity.class, crop);
        shadowOf(activity).receiveResult(crop, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        BitmapFactory.Options options = bounds("file://" + cropped[0]);
        // A 400x200 image cut at 1:1 gives the largest square, 200x200, limited by the height.
        assertEquals(200, options.outWidth);
        assertEquals(200, options.outHeight);
    }
}
