// Stand-in for Moxie's MxParam (Moxie is a data-authorization service): the task's parameters.
package com.moxie.client.model;

public class MxParam {
    private String userId;
    private String apiKey;
    private String taskType;
    private String quitLoginDone;
    private String phone;
    private String name;
    private String idcard;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setQuitLoginDone(String quitLoginDone) {
        this.quitLoginDone = quitLoginDone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
