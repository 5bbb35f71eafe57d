package com.calrolio.mjandroid.ui.base;

/**
 * Status 0 brings a path with an empty message; 1 and 2 bring a message.
 */
public interface OnChoseImageListener {
    /**
     * @param status   0:成功，1：失败，2：取消
     * @param errorMsg
     * @param filePath
     */
    void onChoseImage(int status, String errorMsg, String filePath);
}
