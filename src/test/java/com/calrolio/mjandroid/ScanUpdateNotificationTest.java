/*
 * Robolectric tests of the QR scanner, the in-app update download and the notification style
 * lookup. Scanner tests start ScanActivity from the intent that module.scanQRCode started and push
 * hand-built NV21 frames into its ZBarView. The decoding and dark-frame checks there come from the
 * stubs in this build. Update tests serve or refuse an APK over a local HTTP server and wait for
 * UpdateActivity to finish. The notification test compares what i reports with a system template
 * inflated in the test itself.
 */
package com.calrolio.mjandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.jpush.android.b.i;

import com.calrolio.mjandroid.ui.scanner.ScanActivity;
import com.calrolio.mjandroid.ui.update.CarProgressView;
import com.calrolio.mjandroid.ui.update.UpdateActivity;
import com.calrolio.mjandroid.util.CommonUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

public class ScanUpdateNotificationTest extends JsSideTest {

    /** Asks JS's scanQRCode and starts the ScanActivity that it asked for, once its event is due. */
    private ScanActivity scanFor(JsCallback callback) {
        grant(Manifest.permission.CAMERA);
        module.scanQRCode(callback);
        // The scan screen is built from the very intent the module started, so its extras reach
        // it.
        ScanActivity scan = start(ScanActivity.class, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return scan;
    }

    /** An NV21 preview frame: the luminance plane, then neutral chroma. */
    private static byte[] frame(Camera.Size size, int luminance, BitMatrix code) {
        // NV21 holds width*height luminance bytes and then half as many chroma bytes; a 640x480
        // frame is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // BitMatrix.get is true for a dark module; those pixels get luminance 0 whatever
                // the background is.
                boolean dark = code != null && code.get(x, y);
                data[y * size.width + x] = (byte) (dark ? 0 : luminance);
            }
        }
        return data;
    }

    @Test
    public void qrCodeFrameAnswersJsAndDarkFramesAddTheTip() throws Exception {
        JsCallback callback = new JsCallback();
        ScanActivity scan = scanFor(callback);
        ZBarView zbarView = scan.findViewById(R.id.zbarview);
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A mean luminance of 10 is below the stub's dark threshold of 60, so the tip gains the
        // dark-environment line.
        zbarView.onPreviewFrame(frame(size, 10, null), camera);
        assertTrue(zbarView.getScanBoxView().getTipText().endsWith("\n环境过暗，请打开闪光灯"));
        // At 200 the frame is bright again and the extra line must be gone, so the tip is reset,
        // not only appended.
        zbarView.onPreviewFrame(frame(size, 200, null), camera);
        assertFalse(zbarView.getScanBoxView().getTipText().contains("环境过暗"));
        // Plain frames hold no code, so JS has not been answered yet.
        assertEquals(0, callback.calls);

        // The code fills the whole preview size, so a single frame carries it.
        BitMatrix code = new QRCodeWriter().encode("https://example.com/pay?id=7", BarcodeFormat.QR_CODE, size.width, size.height);
        // A white background (255) keeps the dark modules clear for the decoder.
        zbarView.onPreviewFrame(frame(size, 255, code), camera);
        assertEquals("https://example.com/pay?id=7", callback.result);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void cancelViewAnswersJs() {
        JsCallback callback = new JsCallback();
        ScanActivity scan = scanFor(callback);
        scan.findViewById(R.id.fl_cancel).performClick();
        assertEquals("取消扫码", callback.error);
        assertTrue(scan.isFinishing());
    }

    private UpdateActivity update(String url, String message) {
        module.update(url, message);
        return start(UpdateActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsTheApkAndAsksToInstallIt() throws Exception {
        // 5000 seeded random bytes, so a truncated or altered download fails the byte-for-byte
        // check below.
        byte[] apk = new byte[5000];
        new Random(7).nextBytes(apk);
        // Port 0 lets the system choose a free port; the real one is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Sends the exact Content-Length before the body.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.start();
        try {
            UpdateActivity update = update("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", "发现新版本 2.0");
            assertEquals("发现新版本 2.0", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
            // The activity finishes once the download ends, so wait for that before checking
            // progress and the file.
            idleUntil(update::isFinishing);
            assertEquals(100, ((CarProgressView) update.findViewById(R.id.cpv)).getProgress());
            // The APK is saved as update.apk under CommonUtil.getBasePath.
            assertArrayEquals(apk, Files.readAllBytes(new File(CommonUtil.getBasePath(update) + "update.apk").toPath()));
            Intent install = shadowOf(update).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // Opens and at once closes a loopback socket to get a port nothing listens on, so the
        // download's connection is refused.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        UpdateActivity update = update("http://127.0.0.1:" + port + "/app.apk", "");
        idleUntil(update::isFinishing);
        // The failure reaches the user only as a toast; the activity still finishes.
        assertEquals("下载Apk包出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationStyleIsReadFromTheSystemTemplate() {
        i.a(activity);
        // "title" and "content" are the texts that stub j looks for in the applied notification.
        Notification.Builder builder = new Notification.Builder(activity).setContentTitle("title").setContentText("content");
        // The expected values come from the same system template, inflated here, so the test holds
        // for any platform style.
        View template = LayoutInflater.from(activity).inflate(builder.createContentView().getLayoutId(), null);
        Resources system = Resources.getSystem();
        // The system ids "title" and "text" are the ones stub k matches on.
        TextView title = template.findViewById(system.getIdentifier("title", "id", "android"));
        TextView text = template.findViewById(system.getIdentifier("text", "id", "android"));
        assertEquals(title.getCurrentTextColor(), i.a());
        assertEquals(text.getCurrentTextColor(), i.b());
        assertEquals(text.getTextSize(), i.c(), 0.01f);
    }
}
