// Stand-in for Moxie's MoxieCallBack (Moxie is a data-authorization service): gets the task's state.
package com.moxie.client.manager;

public abstract class MoxieCallBack {
    public abstract boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData);
}
