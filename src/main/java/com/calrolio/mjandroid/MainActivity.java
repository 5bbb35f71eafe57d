/*
 * React Native host activity that also carries out native requests from JS through IMainMvpView:
 * ID-card scanning, Moxie data authorisation and MegLive face liveness detection. onCreate
 * publishes the instance in the static mMainActivity and attaches a MainPresenter, which onDestroy
 * detaches. The MegLive flow keeps its JS Callback in mMegLiveCallBack across preDetect,
 * onPreFinish and onDetectFinish, answers it once and then clears it, and ignores new requests
 * while one is pending. The ID-card flow checks for a cached licence and fetches one on a worker
 * thread if needed. It then opens IdCardScanActivity or posts MessageEvent(1, 2) on EventBus.
 */
package com.calrolio.mjandroid;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.calrolio.mjandroid.bean.MessageEvent;
import com.calrolio.mjandroid.ui.base.BaseActivity;
import com.calrolio.mjandroid.ui.idcard.IdCardScanActivity;
import com.calrolio.mjandroid.ui.main.IMain;
import com.calrolio.mjandroid.ui.main.MainPresenter;
import com.calrolio.mjandroid.util.CommonUtil;
import com.calrolio.mjandroid.util.StatusBarUtil;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

public class MainActivity extends BaseActivity implements IMain.IMainMvpView, DetectCallback, PreCallback {
    /**
     * Set in onCreate to the newest instance; onDestroy does not clear it.
     */
    public static MainActivity mMainActivity;
    final String TAG = "MOXIE";
    private Manager mManager;
    private IDCardQualityLicenseManager mIdCardLicenseManager;
    private MegLiveManager mMegLiveManager;
    /**
     * Callback of the MegLive request in flight; non-null means one is pending, and releaseMegLive
     * clears it after its single answer.
     */
    private Callback mMegLiveCallBack;
    private MainPresenter mMainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;
        mMegLiveManager = MegLiveManager.getInstance();
        // Attached here and detached in onDestroy, which also nulls the field, so any presenter
        // use after onDestroy meets null.
        mMainPresenter = new MainPresenter();
        mMainPresenter.attachView(this);
        StatusBarUtil.transparencyBar(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMainPresenter.detachView();
        mMainPresenter = null;
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "qffinancialapp";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // These options become the initial props of the root JS component, giving it app
                // and device facts at start, including the getPhoneIMEI value as mobileUuid and
                // the stored audit_state.
                Bundle launchOptions = new Bundle();
                launchOptions.putString("appVersion", CommonUtil.getAppVersion(MainActivity.this));
                launchOptions.putString("ipAddress", CommonUtil.getIPAddress(MainActivity.this));
                launchOptions.putString("mobileName", CommonUtil.getPhoneName());
                launchOptions.putString("mobileNetwork", CommonUtil.getNetworkType(MainActivity.this));
                launchOptions.putString("mobileSystem", "mobile_system_Android");
                launchOptions.putString("mobileUuid", CommonUtil.getPhoneIMEI(MainActivity.this));
                launchOptions.putString("mobileVersion", CommonUtil.getPhoneSystem());
                launchOptions.putInt("statusHeight", CommonUtil.getStatusHeight(MainActivity.this));
                launchOptions.putString("channel", CommonUtil.getChannel());
                // Read from the default SharedPreferences through SPStaticUtils.
                launchOptions.putString("audit_state", SPStaticUtils.getString("audit_state"));
                return launchOptions;
            }
        };
    }

    @Override
    public void scanIdCard(boolean isFront, Callback callback) {
        // The permission request is made on the UI thread through runOnUiThread, whatever thread
        // the caller is on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // The back side maps to card type 2 and the front to 1; the
                                    // type is stored before startGetLicense so it is in place
                                    // before any scan screen opens.
                                    if (!isFront) {
                                        Configuration.setCardType(MainActivity.this, 2);
                                    } else {
                                        Configuration.setCardType(MainActivity.this, 1);
                                    }
                                    startGetLicense();
                                } else {
                                    // Only the denied path invokes this callback; on grant this
                                    // method never invokes it.
                                    callback.invoke("请打开摄像头权限", null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Copies each field of the Moxie result into a React Native map for JS; null data gives null,
     * which JS then receives as the result.
     */
    private WritableMap moxieCallBack(MoxieCallBackData moxieCallBackData) {
        if (moxieCallBackData != null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("code", moxieCallBackData.getCode());
            writableMap.putString("taskType", moxieCallBackData.getTaskType());
            writableMap.putString("taskId", moxieCallBackData.getTaskId());
            writableMap.putString("message", moxieCallBackData.getMessage());
            writableMap.putString("account", moxieCallBackData.getAccount());
            writableMap.putString("result", moxieCallBackData.getResult());
            writableMap.putString("businessUserId", moxieCallBackData.getBusinessUserId());
            writableMap.putString("appendResult", moxieCallBackData.getAppendResult());
            writableMap.putString("progress", moxieCallBackData.getProgress());
            writableMap.putBoolean("loginDone", moxieCallBackData.isLoginDone());
            return writableMap;
        }
        return null;
    }

    @Override
    public void moxieAuth(String taskType, String apiKey, String userId, String phone, String name, String idcard, Callback callback) {
        MxParam moxieParam = new MxParam();
        moxieParam.setUserId(userId);
        moxieParam.setApiKey(apiKey);

        moxieParam.setTaskType(taskType);
        moxieParam.setQuitLoginDone("1");

        moxieParam.setPhone(phone);
        moxieParam.setName(name);
        moxieParam.setIdcard(idcard);
        // The SDK reports each status of the task; a React Native Callback may be invoked only once.
        final AtomicBoolean answered = new AtomicBoolean();
        MoxieSDK.getInstance()
                .start(this, moxieParam, new MoxieCallBack() {
                    @Override
                    public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                        //处理数据回调
                        Log.e("MoxieDebug", String.valueOf(moxieCallBackData));
                        if (moxieCallBackData != null) {
                            // Only code 1 returns true; every other code, and null data, falls
                            // through to the invocation below and returns false. JS gets the
                            // first status only.
                            switch (moxieCallBackData.getCode()) {
                                case -4:
                                    Log.d(TAG, "导入失败(" + moxieCallBackData.getMessage() + ")");
                                    break;
                                case -3:
                                    Log.d(TAG, "导入失败(魔蝎数据服务异常)");
                                    break;
                                case -2:
                                    Log.d(TAG, "导入失败(平台方服务问题)");
                                    break;
                                case -1:
                                    Log.d(TAG, "任务未开始");
                                    break;
                                case 0:
                                    Log.d(TAG, "导入失败");
                                    break;
                                case 1:
                                    Log.d(TAG, "任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                    // Returns right after, so the invocation below is skipped.
                                    if (answered.compareAndSet(false, true)) {
                                        callback.invoke(null, moxieCallBack(moxieCallBackData));
                                    }
                                    // For code 1 the SDK screen is finished right after JS is
                                    // answered.
                                    moxieContext.finish();
                                    return true;
                                case 2:
                                    if (moxieCallBackData.isLoginDone()) {
                                        Log.d(TAG, "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                    } else {
                                        Log.d(TAG, "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                                    }
                                    break;
                            }
                        }
                        // The listener runs once per status, and compareAndSet keeps the Callback
                        // to one invocation; for example, a -1 report followed by a 1 report
                        // answers JS with the -1 data, and the later code 1 only finishes the SDK.
                        if (answered.compareAndSet(false, true)) {
                            callback.invoke(null, moxieCallBack(moxieCallBackData));
                        }
                        return false;
                    }
                });
    }

    @Override
    public void megLiveStill(String bizToken, Callback callback) {
        // A second call while one is pending returns at once and never invokes its own callback,
        // so that caller gets no answer.
        if (mMegLiveCallBack != null) {
            return;
        }
        mMegLiveCallBack = callback;

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // Any system language other than zh is sent as en.
                            String language = TextUtils.equals(CommonUtil.getSystemLanguage(), "zh") ? "zh" : "en";

                            // This activity is passed as the PreCallback, so preDetect reports
                            // back through onPreStart and onPreFinish below.
                            mMegLiveManager.preDetect(MainActivity.this, bizToken, language, "https://api.megvii.com", MainActivity.this);
                        } else {
                            // Denial answers and clears the pending callback, so a new request can
                            // start.
                            mMegLiveCallBack.invoke("没有权限", null);
                            mMegLiveCallBack = null;
                        }
                    }
                });
    }

    @Override
    public void onPreStart() {
        showProgressDialogWithMessage("加载中...");
    }

    @Override
    public void onPreFinish(String token, int errorCode, String errorMessage) {
        hideProgressDialog();
        // The code treats 1000 as success and only then starts detection, with this activity as
        // DetectCallback so onDetectFinish ends the request; any other code answers with
        // errorMessage and frees the slot.
        if (errorCode == 1000) {
            mMegLiveManager.setVerticalDetectionType(0);
            mMegLiveManager.startDetect(this);
        } else {
            if (mMegLiveCallBack != null) {
                mMegLiveCallBack.invoke(errorMessage, null);
            }
            releaseMegLive();
        }
    }

    @Override
    public void onDetectFinish(String token, int errorCode, String errorMessage, String imageData) {
        if (errorCode == 1000) {
            CommonUtil.createNeedCommonFolder(getApplicationContext());
            // Path is base dir plus TEMP_DIR plus meglivestill_ and the current millisecond time
            // with .jpeg, so runs in different milliseconds write different files; the folder is
            // created first.
            String meglivestillpath = CommonUtil.getBasePath(getApplicationContext()) + CommonUtil.TEMP_DIR + "meglivestill_" + System.currentTimeMillis() + ".jpeg";
            // The image arrives as a String and is written as its bytes in the platform default
            // charset.
            boolean result = FileIOUtils.writeFileFromBytesByChannel(meglivestillpath, imageData.getBytes(), true);
            if (result) {
                if (mMegLiveCallBack != null) {
                    // On success JS receives the saved file path passed through encodeFilePrefix,
                    // not the image data itself.
                    mMegLiveCallBack.invoke(null, CommonUtil.encodeFilePrefix(meglivestillpath));
                }
            } else {
                if (mMegLiveCallBack != null) {
                    mMegLiveCallBack.invoke("失败", null);
                }
            }
        } else {
            if (mMegLiveCallBack != null) {
                mMegLiveCallBack.invoke(errorMessage, null);
            }
        }
        // Every outcome ends here, clearing the pending callback so the next megLiveStill is
        // accepted.
        releaseMegLive();
    }

    /**
     * Only clears the callback; mMegLiveManager is kept for later requests.
     */
    private void releaseMegLive() {
        mMegLiveCallBack = null;
    }

    /**
     * 释放资源
     */
    @Override
    public void releaseIDCardInfo() {
        // Only drops the references; no release call is made on either manager.
        if (mManager != null) {
            mManager = null;
        }
        if (mIdCardLicenseManager != null) {
            mIdCardLicenseManager = null;
        }
    }

    /**
     * A positive cached expiry time opens IdCardScanActivity at once, while zero, a negative value
     * or a thrown check leads to a licence fetch on a new thread.
     */
    public void startGetLicense() {
        mIdCardLicenseManager = new IDCardQualityLicenseManager(this);
        long expireTime = 0;
        try {
            expireTime = mIdCardLicenseManager.checkCachedLicense();
        } catch (Throwable e) {
            expireTime = 0;
            e.printStackTrace();
        }
        if (expireTime > 0) {
            Intent intent = new Intent(this, IdCardScanActivity.class);
            startActivity(intent);
        } else {
            // getLicense runs on a new thread; if it throws, the request is answered as a failed
            // scan, as when no licence is had.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        getLicense();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new MessageEvent(1, 2));
                    }
                }
            }).start();
        }
    }

    /**
     * Called only from the worker thread in startGetLicense; it registers the licence manager with
     * Manager and requests a licence using the context string built from the stored UUID. Starting
     * the activity and posting the event both go back to the UI thread.
     */
    private void getLicense() {
        mManager = new Manager(this);
        mManager.registerLicenseManager(mIdCardLicenseManager);
        String uuid = Configuration.getUUID(this);
        String md5 = mIdCardLicenseManager.getContext(uuid);
        mManager.takeLicenseFromNetwork(md5);
        // Success is judged only by re-checking the cache after the request, not by any result
        // from takeLicenseFromNetwork.
        if (mIdCardLicenseManager.checkCachedLicense() > 0) {
            //已拿到本地授权，打开身份证扫描页面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, IdCardScanActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            //授权失败: reported as a failed scan, which also frees the presenter for the next one
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MessageEvent(1, 2));
                }
            });
        }
    }
}
