/*
 * View contract that presenters call for toasts, for showing or hiding the progress dialog, and
 * for starting media or contact pickers. Picker results arrive later through the given listener,
 * not as return values.
 */
package com.calrolio.mjandroid.ui.base;

import com.calrolio.mjandroid.widget.CustomProgressDialog;

public interface IMvpView {

    void showMsgAsToast(String msg);

    CustomProgressDialog showProgressDialogWithMessage(String message);

    void hideProgressDialog();

    /**
     * 拍摄视频或者选择相册中的视频
     * 返回视频文件路径
     * @param isPickVideo
     * @param listener
     */
    void pickOrTakeVideo(final boolean isPickVideo, final OnChoseImageListener listener);

    /**
     * 拍照或者选择相册照片返回的是压缩尺寸过大的照片
     * @param isPickImage
     * @param listener
     */
    void pickOrTakePhoto(final boolean isPickImage, final OnChoseImageListener listener);

    /**
     * 从通讯录中选择电话号码
     * @param listener 
     */
    void pickPhoneNumber(final OnChosePhoneNumListener listener);
}
