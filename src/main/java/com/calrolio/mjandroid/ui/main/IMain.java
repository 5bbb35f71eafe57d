/*
 * Declares the contract between the main presenter and its view, where the view scans ID cards,
 * releases scan resources, and runs authorization and liveness checks, replying through React
 * Native callbacks.
 */
package com.calrolio.mjandroid.ui.main;

import com.facebook.react.bridge.Callback;
import com.calrolio.mjandroid.ui.base.IMvpView;

public interface IMain {
    interface IMainMvpView extends IMvpView {

        void scanIdCard(boolean front, Callback callback);

        // 识别结束后释放身份证扫描相关资源
        void releaseIDCardInfo();

        // 魔蝎授权
        void moxieAuth(String type,String apiKey,String userId,String mobile,String name,String idCard,Callback callback);
        // 活体检测
        void megLiveStill(String bizToken, Callback callback);
    }

    interface IMainPresenter {
    }
}
