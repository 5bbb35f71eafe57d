/*
 * Drives three MyReactModule calls as JavaScript would and checks what reaches each JsCallback.
 * The calls are contact picking against a faked contacts app and provider, moxieAuth, and the
 * megLive liveness call with its loading dialog. Each test grants only the permissions it needs,
 * and the tests without grants check the refusal message.
 */
package com.calrolio.mjandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.calrolio.mjandroid.widget.CustomProgressDialog;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class ContactsMoxieMegLiveTest extends JsSideTest {

    @Test
    public void pickedContactComesBackAsNameAndNumberAndCancelIsReported() {
        grant(Manifest.permission.READ_CONTACTS);
        // the contacts app: it answers ACTION_PICK and serves the picked row
        ResolveInfo contactsApp = new ResolveInfo();
        contactsApp.activityInfo = new ActivityInfo();
        contactsApp.activityInfo.packageName = "com.android.contacts";
        contactsApp.activityInfo.name = "PhonePicker";
        // Registered so that the ACTION_PICK intent for phone numbers resolves to an activity, as
        // on a device with a contacts app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE), contactsApp);
        OneRowProvider.columns = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        OneRowProvider.row = new Object[]{"张三", "13800138000"};
        // Installed under the contacts authority, so the picked content uri below is answered with
        // the name and number set above.
        Robolectric.setupContentProvider(OneRowProvider.class, ContactsContract.AUTHORITY);

        JsCallback picked = new JsCallback();
        module.pickPhoneNumber(picked);
        answerNext(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/5")));
        // The contact comes back as a map with name and phoneNum keys.
        Map<String, Object> contact = ((WritableMap) picked.result).toHashMap();
        assertEquals("张三", contact.get("name"));
        assertEquals("13800138000", contact.get("phoneNum"));

        JsCallback cancelled = new JsCallback();
        module.pickPhoneNumber(cancelled);
        // A cancelled pick reaches the second callback as an error, which is checked by its text.
        answerNext(Activity.RESULT_CANCELED, null);
        assertEquals("选择联系人操作取消", cancelled.error);
    }

    @Test
    public void contactWithoutPermissionAsksForIt() {
        JsCallback callback = new JsCallback();
        // Without READ_CONTACTS granted, the error is already set when pickPhoneNumber returns,
        // with no looper run.
        module.pickPhoneNumber(callback);
        assertEquals("请打开读取联系人权限", callback.error);
    }

    @Test
    public void moxieAuthReportsTheTaskThatWasSent() {
        JsCallback callback = new JsCallback();
        module.moxieAuth("email", "api-key", "user-9", "13800138000", "张三", "110101199001011234", callback);
        Map<String, Object> result = ((WritableMap) callback.result).toHashMap();
        assertEquals("email", result.get("taskType"));
        assertEquals("13800138000", result.get("account"));
        assertEquals("user-9", result.get("businessUserId"));
        // The task is reported exactly once, straight after the call.
        assertEquals(1, callback.calls);
    }

    @Test
    public void megLiveShowsLoadingThenWritesTheDetectionData() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsCallback callback = new JsCallback();
        module.megLiveStill("biz-token-42", callback);
        // The loading dialog is already showing when megLiveStill returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgressDialog && loading.isShowing());
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.tv_message)).getText().toString());
        JsCallback ignored = new JsCallback();
        // A second call made while the first is still loading must never be answered, as the check
        // on ignored below shows.
        module.megLiveStill("biz-token-43", ignored);

        // The answer arrives only after background work, so the main looper runs until the first
        // callback fires; by then the dialog is gone.
        idleUntil(() -> callback.calls == 1);
        assertFalse(loading.isShowing());
        String path = ((String) callback.result).substring("file://".length());
        assertTrue(new File(path).getName().matches("meglivestill_\\d+\\.jpeg"));
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).contains("biz-token-42"));
        assertEquals(0, ignored.calls);

        JsCallback empty = new JsCallback();
        // An empty biz token is rejected with an error that starts with ILLEGAL_PARAMETER.
        module.megLiveStill("", empty);
        idleUntil(() -> empty.calls == 1);
        assertTrue(((String) empty.error).startsWith("ILLEGAL_PARAMETER"));
    }

    @Test
    public void megLiveWithoutPermissionsSaysSo() {
        JsCallback callback = new JsCallback();
        module.megLiveStill("biz-token", callback);
        assertEquals("没有权限", callback.error);
    }
}
