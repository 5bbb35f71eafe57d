// Stand-in for Moxie's MoxieSDK, a data-authorization service whose server can't be had: a task
// with an api key, a user id and a task type is reported as logged in (code 2) and then as
// collected (code 1), any other as not started (code -1), each under a new task id.
package com.moxie.client.manager;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.moxie.client.model.MxParam;

import java.util.UUID;

public class MoxieSDK {
    private static final MoxieSDK INSTANCE = new MoxieSDK();
    private Application mApplication;

    public static void init(Application application) {
        INSTANCE.mApplication = application;
    }

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, MxParam param, MoxieCallBack callBack) {
        if (mApplication == null) {
            throw new IllegalStateException("MoxieSDK.init was not called");
        }
        boolean complete = !TextUtils.isEmpty(param.getApiKey()) && !TextUtils.isEmpty(param.getUserId())
                && !TextUtils.isEmpty(param.getTaskType());
        String taskId = UUID.randomUUID().toString();
        MoxieContext context = new MoxieContext();
        if (complete) {
            callBack.callback(context, new MoxieCallBackData(2, param.getTaskType(), taskId, "logged in",
                    param.getPhone(), param.getUserId(), true));
        }
        callBack.callback(context, new MoxieCallBackData(complete ? 1 : -1, param.getTaskType(), taskId,
                complete ? "success" : "task not started", param.getPhone(), param.getUserId(), complete));
    }
}
