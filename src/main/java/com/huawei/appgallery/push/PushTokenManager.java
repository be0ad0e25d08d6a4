package com.huawei.appgallery.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.push.impl.bean.ImeiDeviceTokenReqBean;
import com.huawei.appgallery.push.impl.bean.ImeiDeviceTokenResBean;
import com.huawei.appgallery.push.impl.service.PushHandleService;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.hiappbase.HiAppBaseStrings;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.tortetia.litegames.ListUtils;
import com.huawei.appmarket.sdk.foundation.utils.ByteUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.push.api.IPushTokenHandler;
import com.tortetia.litegames.DeviceSession;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.Task4;
import com.huawei.appgallery.base.utils.SHA256;
import com.tortetia.litegames.WorkDispatcher;
import com.tortetia.litegames.WorkQueues;
import com.tortetia.litegames.ChildModeDefault;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.tortetia.litegames.LoginStateUtils;

/**
 * Fetches the push token and hands it to PushHandleService. It registers the token with the server
 * when it changed or the last registration was not confirmed. All state is static and shared by
 * every caller.
 */
public class PushTokenManager {
    /**
     * Set when a fetch starts. Cleared only when the AAID lookup fails or when uploadDeviceToken
     * gets past its connectivity check.
     */
    private static boolean tokenRequesting = false;
    /**
     * Cached AAID. Once it is set, later fetches skip the AAID lookup and go straight to the token
     * thread.
     */
    private static String aaid = null;

    static void runGetToken() {
        PushTokenManager.getTokenAsync();
    }

    static void requestToken() {
        PushTokenManager.startTokenThread();
    }

    /**
     * The outcome is stored as "is_register_succeed" in "PluginInfo", and uploadDeviceToken reads
     * it to decide whether to register again. The service type is set only for an Activity
     * context, so calls from PushHandleService leave it unset.
     */
    private static void sendDeviceTokenRequest(final Context context, String token) {
        ImeiDeviceTokenReqBean reqBean = new ImeiDeviceTokenReqBean(token);
        if (context instanceof Activity) {
            reqBean.setServiceType_(AppFrameworkUtils.getServiceType((Activity)context));
        }
        ServerAgent.invokeServer(reqBean, new IServerCallBack(){

            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // Only a fully successful response of the expected type updates the flag. Any
                // failure keeps the previous value, so an earlier false still forces a retry.
                if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0 && responseBean instanceof ImeiDeviceTokenResBean) {
                    boolean registered;
                    List<ImeiDeviceTokenResBean.DeviceTokenResponse> list = ((ImeiDeviceTokenResBean)responseBean).list_;
                    if (!ListUtils.isEmpty(list)) {
                        // Only the first entry is checked, and any value other than exactly "true"
                        // counts as not registered.
                        registered = "true".equals(list.get(0).flag_);
                    } else {
                        PushLog.LOG.e("PushTokenManager", "PushDeviceTokenService uploadDeviceToken response list is null");
                        registered = false;
                    }
                    SharedPreferences.Editor editor = context.getSharedPreferences("PluginInfo", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("is_register_succeed", registered);
                    editor.apply();
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }
        });
    }

    /**
     * The AAID must be known before a token is requested. On success, requestToken starts the same
     * thread as the cached-AAID branch.
     */
    private static void getTokenAsync() {
        tokenRequesting = true;
        final Context context = PushTokenManager.getAppContext();
        ChildModeDefault interruptService = InterfaceBusManager.callMethod(ChildModeDefault.class);
        if (interruptService.isChildModeAllowed(context)) {
            PushLog.LOG.i("PushTokenManager", "Sorry, need interrupt getTokenAsyn. Can not getTokenAsyn.");
            return;
        }
        if (TextUtils.isEmpty((CharSequence)aaid)) {
            Task<AAIDResult> task = HmsInstanceId.getInstance(context).getAAID();
            task.addOnSuccessListener(new OnSuccessListener<AAIDResult>(){

                @Override
                public void onSuccess(AAIDResult result) {
                    aaid = result.getId();
                    PushLog.LOG.i("PushTokenManager", "getAaid success.");
                    PushTokenManager.requestToken();
                }
            }).addOnFailureListener(new OnFailureListener(){

                @Override
                public void onFailure(Exception exception) {
                    tokenRequesting = false;
                    PushLog.LOG.e("PushTokenManager", "getAAID failed");
                }
            });
        } else {
            PushLog.LOG.i("PushTokenManager", "aaid already exist.");
            PushTokenManager.startTokenThread();
        }
    }

    private static Context getAppContext() {
        return ApplicationWrapper.getInstance().getContext();
    }

    /**
     * A token counts as there once uploadDeviceToken has recorded it in the device session.
     */
    public static boolean isTokenAlready() {
        return !TextUtils.isEmpty(DeviceSession.getInstance().getPushToken());
    }

    /**
     * Uploads the token already held; without one a fetch is scheduled, and the fetched token is
     * uploaded through dispatchToken.
     */
    public static void reportPushToken(Context context) {
        String token = DeviceSession.getInstance().getPushToken();
        if (TextUtils.isEmpty(token)) {
            scheduleGetToken();
            return;
        }
        uploadDeviceToken(context, token);
    }

    /**
     * Public entry point. It runs the fetch on the dispatcher, not on the caller's thread.
     */
    public static void scheduleGetToken() {
        WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, new Task4(){

            @Override
            public void run() {
                runGetToken();
            }
        });
    }

    /**
     * Push agreement and notice status 1 are written only while logged out. Logged-in users keep
     * their stored values.
     */
    private static void saveOverseaPushStatus() {
        if (!LoginStateUtils.isLoggedIn()) {
            FlagSharedPref.getInstance().putBoolean("oversea_push_agreement", true);
            FlagSharedPref.getInstance().putInt("personal.push.notice.status", 1);
        }
    }

    /**
     * Also reached from onNewToken. The upload goes through PushHandleService so that it runs on
     * that service's worker thread, after its agreement check.
     */
    public static void dispatchToken(String token) {
        PushTokenManager.saveOverseaPushStatus();
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent(context, PushHandleService.class);
        intent.putExtra("handleCommand", "android.huawei.appmarket.pushdeal.ontokennew");
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    private static void notifyTokenListeners(Context context, String token) {
        Iterator<IPushTokenHandler> iterator = PushMessageCenter.getInstance().getPushTokenHandlers().iterator();
        while (iterator.hasNext()) {
            iterator.next().onHandle(context, token);
        }
    }

    /**
     * getToken blocks, so it runs as a concurrent dispatcher task. An empty token is only logged
     * and not dispatched. Exceptions are caught, so the task never throws.
     */
    private static void startTokenThread() {
        Task4 tokenTask = new Task4(){

            @Override
            public void run() {
                try {
                    Context context = PushTokenManager.getAppContext();
                    String appId = context.getString(HiAppBaseStrings.push_app_id);
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    if (!TextUtils.isEmpty((CharSequence)token)) {
                        PushLog.LOG.i("PushTokenManager", "startTokenThread getToken success.");
                        PushTokenManager.dispatchToken(token);
                    } else {
                        PushLog.LOG.i("PushTokenManager", "startTokenThread getToken empty.");
                    }
                } catch (Exception exception) {
                    PushLog.LOG.e("PushTokenManager", "getToken faile.", exception);
                }
            }
        };
        WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, tokenTask);
    }

    public static void uploadDeviceToken(Context context, String token) {
        PushLog.LOG.i("PushTokenManager", "uploadDeviceToken");
        // When offline nothing is recorded, including the session token and listener calls, so the
        // token is dropped until the next fetch.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            return;
        }
        DeviceSession.getInstance().setPushToken(token);
        tokenRequesting = false;
        // Listeners are notified on every upload, even when the token is unchanged.
        PushTokenManager.notifyTokenListeners(context, token);
        SharedPreferences sharedPreferences = context.getSharedPreferences("PluginInfo", Context.MODE_PRIVATE);
        String storedToken = sharedPreferences.getString("push_token", null);
        // Stored in the same lowercase encoded form it is compared against. Saving the raw token
        // would make every check report a change.
        String encodedToken = ByteUtil.byteArrayToHex(SHA256.digest(token)).toLowerCase(Locale.getDefault());
        // register again when the stored token differs or the last registration did not succeed
        if (StringUtils.isEmpty(storedToken) || !sharedPreferences.getBoolean("is_register_succeed", false) || !storedToken.equals(encodedToken)) {
            // The new value is saved and "device_token" removed before the request. The request
            // callback then sets "is_register_succeed".
            sharedPreferences.edit().putString("push_token", encodedToken).putBoolean("is_register_succeed", false).remove("device_token").apply();
            PushTokenManager.sendDeviceTokenRequest(context, token);
        }
    }

}
