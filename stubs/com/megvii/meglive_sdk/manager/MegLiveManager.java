// Stand-in for Megvii MegLive's MegLiveManager, a liveness check that needs a camera and Megvii's
// detection server: preDetect accepts any non-empty biz token, and startDetect reports the data of
// that session.
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    private static final int SUCCESS = 1000;
    private static final int ILLEGAL_PARAMETER = 1001;
    private static MegLiveManager sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mBizToken;
    private String mLanguage;
    private int mVerticalDetectionType;

    public static synchronized MegLiveManager getInstance() {
        if (sInstance == null) {
            sInstance = new MegLiveManager();
        }
        return sInstance;
    }

    /**
     * The context and host arguments are ignored here, whereas the real SDK checks the biz token
     * against the server at host.
     */
    public void preDetect(Context context, String bizToken, String language, String host, PreCallback callback) {
        callback.onPreStart();
        mBizToken = bizToken;
        mLanguage = language;
        mHandler.post(() -> {
            if (TextUtils.isEmpty(bizToken)) {
                callback.onPreFinish(bizToken, ILLEGAL_PARAMETER, "ILLEGAL_PARAMETER: biz_token");
            } else {
                callback.onPreFinish(bizToken, SUCCESS, "SUCCESS");
            }
        });
    }

    public void setVerticalDetectionType(int type) {
        mVerticalDetectionType = type;
    }

    /**
     * No camera or liveness check runs in this stub; it always reports SUCCESS.
     */
    public void startDetect(DetectCallback callback) {
        String data = "biz_token=" + mBizToken + "&language=" + mLanguage
                + "&vertical_detection_type=" + mVerticalDetectionType + "&time=" + System.currentTimeMillis();
        mHandler.post(() -> callback.onDetectFinish(mBizToken, SUCCESS, "SUCCESS", data));
    }
}
