// Stand-in for Megvii MegLive's DetectCallback (the liveness SDK needs a device and Megvii's server).
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String imageData);
}
