/*
 * Shows a ZBar camera scanner and returns the decoded text to a React Native callback. The
 * activity registers on the EventBus in onCreate and starts nothing until an event arrives. A code
 * 6 event supplies the callback, and every event received requests camera permission and, if it is
 * granted, starts scanning. A decoded result, a denied permission or the cancel button replies
 * through the callback and finishes the activity.
 */
package com.calrolio.mjandroid.ui.scanner;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.facebook.react.bridge.Callback;
import com.calrolio.mjandroid.R;
import com.calrolio.mjandroid.bean.MessageEvent;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class ScanActivity extends Activity implements QRCodeView.Delegate {
    private static final String TAG = "ScanActivity";

    private ZBarView mZBarView;

    /**
     * Set only by a code 6 event; while it is null, a denied permission or a cancel tap leaves the
     * activity open, and a success replies to no one.
     */
    private Callback callback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        mZBarView = findViewById(R.id.zbarview);
        mZBarView.setDelegate(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMsgCode()==6){
            callback = event.getCallback();
        }
        // Runs for every event, not only code 6, so each event makes a fresh permission request
        // and, if it is granted, another camera start.
        RxPermissions rxPermission = new RxPermissions(ScanActivity.this);
        rxPermission.request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            mZBarView.startCamera();//打开摄像头
                            mZBarView.startSpotAndShowRect();//开始识别并显示扫描框
                        } else {
                            if(callback!=null){
                                callback.invoke("请打开摄像头权限",null);
                                finish();
                            }
                        }
                    }
                });
        // The cancel listener is attached here rather than in onCreate, so the button does nothing
        // before the first event arrives.
        this.findViewById(R.id.fl_cancel).setOnClickListener(view -> {
                    if(callback!=null){
                        callback.invoke("取消扫码",null);
                        finish();
                    }
                }
        );
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The camera is stopped whenever the activity stops, and onStart does not restart it;
        // scanning begins again only when an event arrives.
        mZBarView.stopCamera();//关闭摄像头预览，资源释放
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();//销毁扫描控件
        EventBus.getDefault().unregister(this);
        if(callback!=null)
            callback=null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    //扫码成功，将结果传回js回调并关闭界面
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Passes the decoded text as the second argument, then vibrates for 200 ms and closes,
        // even when no callback is held.
        if(callback!=null)
            callback.invoke(null,result);
        vibrate();
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The darkness hint is appended once as a suffix and cut off at its index when the light
        // returns, keeping the rest of the tip text intact.
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    //提示打开相机失败
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }
}
