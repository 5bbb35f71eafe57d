// Stand-in for BGAQRCode's QRCodeView (the scanner library is not served): takes the preview
// frames of android.hardware.Camera, reports each frame's brightness and hands it to the decoder.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {
    /**
     * A frame whose mean luminance is below this counts as dark.
     */
    private static final int DARK_LUMINANCE = 60;
    private final ScanBoxView mScanBoxView;
    private Camera mCamera;
    private Delegate mDelegate;
    private boolean mSpotAble;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void startSpotAndShowRect() {
        mSpotAble = true;
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        }
    }

    public void stopCamera() {
        mSpotAble = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotAble || mDelegate == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21: the first width * height bytes are the luminance plane.
        int pixels = size.width * size.height;
        long sum = 0;
        for (int i = 0; i < pixels; i++) {
            sum += data[i] & 0xFF;
        }
        mDelegate.onCameraAmbientBrightnessChanged(sum / pixels < DARK_LUMINANCE);
        String result = processData(data, size.width, size.height);
        if (result != null && mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    /**
     * The text of the code found in an NV21 frame, or null.
     */
    protected abstract String processData(byte[] data, int width, int height);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
