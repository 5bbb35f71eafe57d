package com.calrolio.mjandroid.luban;

import java.io.File;

/**
 * 图片压缩回调接口
 *
 */
public interface OnCompressListener {
    /**
     * 压缩开始前调用
     * 可以在方法内启动 ui 交互
     */
    void onStart();

    /**
     * 压缩成功后调用，返回压缩后的图片文件
     *
     * @param file 压缩后的图片
     */
    void onSuccess(File file);

    /**
     * 当压缩过去出现问题时调用
     */
    void onError(Throwable e);
}
