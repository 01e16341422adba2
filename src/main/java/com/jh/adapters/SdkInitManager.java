/*
 * Runs a platform SDK's initialization once and fans its result out to every caller that asked
 * while it was in progress. The first initSDK call stores its listener, parses the id string and
 * calls initPlatforSDK; later callers are queued until OnInitSuccess or OnInitFaile ends the
 * request. After success, new callers get the saved result at once; after failure both flags reset
 * and the next initSDK starts over.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.ads.utils.AgeRestrictionUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkInitManager {
    public String TAG = "AppBaseInitManager";
    public boolean init = false;
    public boolean isRequesting = false;
    public String FIRSTID = "";
    public String SECONDID = "";
    public List<InitListener> listenerList = new CopyOnWriteArrayList<InitListener>();
    public String initErrorMsg = "";
    private Object mSuccessBack;

    public interface InitListener {
        public void onInitSucceed(Object object);

        public void onInitFail(Object object);
    }

    /**
     * Splits on the comma: "a,b" sets FIRSTID a and SECONDID b, "a" sets only FIRSTID, and an
     * empty key changes neither. Java's split drops trailing empty parts, so "a," leaves SECONDID
     * unchanged.
     */
    private void setAppid(String conf_key) {
        if(!TextUtils.isEmpty(conf_key)){
            if(conf_key.contains(",")){
                String[] keys = conf_key.split(",");
                FIRSTID = keys[0];
                if(keys.length>1){
                    SECONDID = keys[1];
                }
            }else{
                FIRSTID = conf_key;
            }
        }

    }

    public void OnInitFaile(Object object) {
        init = false;
        isRequesting = false;
        // The copy-on-write list lets listeners be added while this loop runs; each listener is
        // removed before it is called, so it is called once and later additions stay queued.
        for (InitListener initListener : listenerList) {
            listenerList.remove(initListener);
            if (initListener != null)
                initListener.onInitFail(object);
        }
        AdTestUtil.addInitSDKInfo(TAG, "fail");
    }

    public void OnInitSuccess(Object object) {
        if (AgeRestrictionUtil.canReturnAge()) {
            updatePrivacyStates();
        }

        // Kept so initSDK can hand the same result to callers that arrive after success.
        mSuccessBack = object;
        init = true;
        isRequesting = false;
        for (InitListener initListener : listenerList) {
            if (initListener != null)
                initListener.onInitSucceed(object);
        }
        listenerList.clear();
        AdTestUtil.addInitSDKInfo(TAG, "success");
    }


    public void initSDK(Context context, String conf_key, InitListener listener) {
        // Already initialized: answer at once without queueing.
        if (init) {
            if (listener != null) {
                listener.onInitSucceed(mSuccessBack);
            }
            return;
        }
        if (!isRequesting) {
            isRequesting = true;
            if (listener != null) {
                listenerList.add(listener);
            }
            setAppid(conf_key);
            initPlatforSDK(context);
            AdTestUtil.addInitSDKInfo(TAG, "init");
        } else {
            if (listener != null) {
                listenerList.add(listener);
            }
        }
    }

    /**
     * Does nothing here; queued listeners only hear back through OnInitSuccess or OnInitFaile.
     */
    public void initPlatforSDK(Context context) {

    }

    public void updatePrivacyStates(){

    }

    public void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + "---" + msg);
    }


    public boolean isInit(){
        return init;
    }
}
