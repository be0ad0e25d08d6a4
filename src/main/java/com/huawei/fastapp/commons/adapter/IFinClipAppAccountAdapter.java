package com.huawei.fastapp.commons.adapter;

import android.content.Context;

import com.huawei.quickapp.framework.bridge.JSCallback;

import org.json.JSONObject;

/**
 * FastApp Account Adapter
 */
public interface IFinClipAppAccountAdapter {
    /**
     * login finclip app
     *
     * @param jsObj login info
     * @param callbackId callback id
     * @param callback callback function
     */
    void login(Context context, JSONObject jsObj, String callbackId, JSCallback callback);

    /**
     *  get accessToken  finclip app
     *
     * @param jsObj accessToken info
     * @param callbackId callback id
     * @param scope accessToken scope
     * @param callback  callback function
     */
    void getAccessToken(Context context, JSONObject jsObj, String callbackId, String scope, JSCallback callback);

    /**
     * get userInfo for finclip app
     *
     * @param jsObj  jsobject info
     * @param callbackId callback id
     * @param callback callback function
     */
    void getUserInfo(Context context, JSONObject jsObj, String callbackId, JSCallback callback);

    /**
     * logout finclip app
     *
     * @param jsObj      jsobject info
     * @param callbackId callback id
     * @param jsCallBack js callback
     *
     */
    void logout(Context context, JSONObject jsObj, String callbackId, JSCallback jsCallBack);

    /**
     * check login for finclip app
     *
     * @param callback   callback function
     * @param jsObj        finclip jsobject
     *
     */
    void checkLoginStatus(Context context, JSONObject jsObj, JSCallback callback);

    /**
     * bind account for finclip app
     *
     * @param callbackId  callback id
     * @param callback  callback function
     * @param jsObj      finclip jsobject
     *
     */
    void bindAccount(Context context, JSONObject jsObj, String callbackId, JSCallback callback);
}
