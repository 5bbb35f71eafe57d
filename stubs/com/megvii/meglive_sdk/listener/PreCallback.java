// Stand-in for Megvii MegLive's PreCallback (the liveness SDK needs a device and Megvii's server).
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
