/*
 * Routes MessageEvents posted on the EventBus to the attached view and relays each outcome to the
 * React Native callback carried by the event. The presenter is subscribed only between attachView
 * and detachView. An ID scan spans two events: code 0 stores the callback and starts the scan, and
 * code 1 answers it and clears the slot. Photo and video picks share one pending slot, and contact
 * picks have their own; while a slot is filled, new requests of that kind are dropped without any
 * reply.
 */
package com.calrolio.mjandroid.ui.main;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.calrolio.mjandroid.bean.IdCardBean;
import com.calrolio.mjandroid.bean.MessageEvent;
import com.calrolio.mjandroid.ui.base.BasePresenter;
import com.calrolio.mjandroid.ui.base.OnChoseImageListener;
import com.calrolio.mjandroid.ui.base.OnChosePhoneNumListener;
import com.calrolio.mjandroid.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenter extends BasePresenter<IMain.IMainMvpView> implements IMain.IMainPresenter {
    /**
     * Callback of the ID scan in progress; non-null means a scan is pending, and every code 1
     * event clears it.
     */
    private Callback mIdCardCallBack;

    /**
     * Pending photo or video request; its callback receives the chosen file, and the field is
     * cleared once the listener fires.
     */
    MessageEvent pictureFinalEvent = null;
    MessageEvent pickContactFinalEvent = null;
    @Override
    public void attachView(IMain.IMainMvpView mvpView) {
        super.attachView(mvpView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    /**
     * Dispatches on msgCode: 0 starts an ID scan, 1 is the scan result, 2 picks a photo, 3 a
     * contact, 4 moxieAuth, 5 megLiveStill, 7 a video. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A second scan request while one is pending returns with no reply, so its callback is
        // never invoked.
        if(event.getMsgCode()==0) {
            if(mIdCardCallBack!=null)
                return;
            mIdCardCallBack=event.getCallback();
            getMvpView().scanIdCard(event.isFront(),event.getCallback());
        }else if(event.getMsgCode()==1){
            if(mIdCardCallBack!=null){
             IdCardBean info=    event.getIdCardBean();
             if(info!=null){
                 // Success is a non-null IdCardBean, and its image path goes through
                 // CommonUtil.encodeFilePrefix before reaching JavaScript.
                 mIdCardCallBack.invoke(null,CommonUtil.encodeFilePrefix(info.idcardImagePath));
             }else{
                 // With no bean, stateCode 1 reports a cancel and any other value reports a
                 // failure, both as the error argument.
                 if(event.getStateCode()==1){
                     mIdCardCallBack.invoke("取消识别",null);
                 }else//失败
                     mIdCardCallBack.invoke("识别失败",null);
             }
            }else{// mIdCardCallBack 已经失效了，直接回复失败
                // No scan is pending, so the result event's own callback, if present, is told the
                // scan failed.
                Callback callback=event.getCallback();
                if(callback!=null)
                    callback.invoke("识别失败",null);
            }

            // Released and cleared in every code 1 case, so even a stray result resets the scan
            // state.
            getMvpView().releaseIDCardInfo();
            mIdCardCallBack=null;
        }
       else if (event.getMsgCode()==2){//单文件只能有一个事情在处理，否则拒绝其他人
            // Photo (code 2) and video (code 7) share pictureFinalEvent, so a pending pick of one
            // blocks the other, and the dropped request gets no reply.
            if(this.pictureFinalEvent!=null)
                return;
            this.pictureFinalEvent=event;
            getMvpView().pickOrTakePhoto(event.isFront(), new OnChoseImageListener() {
                @Override
                public void onChoseImage(int recCode, String msg, String filePath) {
                   Callback callback= MainPresenter.this.pictureFinalEvent.getCallback();
                   if(callback!=null){
                        // recCode 0 delivers the encoded file path; any other recCode passes msg
                        // as the error argument.
                        if(recCode==0){
                            callback.invoke(null,CommonUtil.encodeFilePrefix(filePath));
                        }else if(recCode==2){
                            callback.invoke(msg,null);
                        }else{
                            callback.invoke(msg,null);
                        }
                   }
                   // Clearing the slot after replying lets the next photo or video request
                   // through.
                   MainPresenter.this.pictureFinalEvent=null;
                }
            });
        }
        else if(event.getMsgCode()==3){
            // Only one contact pick runs at a time; a second request is dropped without reply.
            if(pickContactFinalEvent!=null)
                return;
            pickContactFinalEvent=event;
            getMvpView().pickPhoneNumber(new OnChosePhoneNumListener() {
                @Override
                public void OnChosePhoneNum(int recCode, String msg, String name, String phoneNum) {
                    Callback callback= pickContactFinalEvent.getCallback();
                    if(callback!=null){
                        if(recCode==0){
                            // On success the callback receives a map with name and phoneNum keys.
                            WritableMap param = Arguments.createMap();
                            param.putString("name", name);
                            param.putString("phoneNum", phoneNum);
                            callback.invoke(null,param);
                        }else{
                            callback.invoke(msg,null);
                        }
                    }
                    pickContactFinalEvent=null;
                }
            });
        }else if (event.getMsgCode()==4){
            // Authorization and liveness requests go straight to the view with no pending guard,
            // so repeated requests are all forwarded.
            getMvpView().moxieAuth(event.getType(),event.getApikey(),event.getUserId(),
                    event.getMobile(),event.getName(),event.getIdcard(),event.getCallback());
        }
        else if (event.getMsgCode()==5){
            getMvpView().megLiveStill(event.getBizToken(),event.getCallback());
        }//pickOrTakeVideo
        else if (event.getMsgCode()==7){
            if(this.pictureFinalEvent!=null)
                return;
            this.pictureFinalEvent=event;
            getMvpView().pickOrTakeVideo(event.isFront(), new OnChoseImageListener() {
                @Override
                public void onChoseImage(int recCode, String msg, String filePath) {
                    Callback callback= MainPresenter.this.pictureFinalEvent.getCallback();
                    if(callback!=null){
                        if(recCode==0){
                            callback.invoke(null,CommonUtil.encodeFilePrefix(filePath));
                        }else if(recCode==2){
                            callback.invoke(msg,null);
                        }else{
                            callback.invoke(msg,null);
                        }
                    }
                    MainPresenter.this.pictureFinalEvent=null;
                }
            });
        }
    }
}
