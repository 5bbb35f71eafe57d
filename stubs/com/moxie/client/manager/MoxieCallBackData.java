// Stand-in for Moxie's MoxieCallBackData (Moxie is a data-authorization service): a task's state.
package com.moxie.client.manager;

public class MoxieCallBackData {
    private final int code;
    private final String taskType;
    private final String taskId;
    private final String message;
    private final String account;
    private final String businessUserId;
    private final boolean loginDone;

    MoxieCallBackData(int code, String taskType, String taskId, String message, String account,
                      String businessUserId, boolean loginDone) {
        this.code = code;
        this.taskType = taskType;
        this.taskId = taskId;
        this.message = message;
        this.account = account;
        this.businessUserId = businessUserId;
        this.loginDone = loginDone;
    }

    public int getCode() {
        return code;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessage() {
        return message;
    }

    public String getAccount() {
        return account;
    }

    public String getResult() {
        return String.valueOf(code == 1);
    }

    public String getBusinessUserId() {
        return businessUserId;
    }

    public String getAppendResult() {
        return null;
    }

    public String getProgress() {
        return loginDone ? "100" : "0";
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    @Override
    public String toString() {
        return "MoxieCallBackData{code=" + code + ", taskType=" + taskType + ", taskId=" + taskId + "}";
    }
}
