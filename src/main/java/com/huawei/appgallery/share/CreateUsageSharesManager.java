/*
 * Creates a share record on the server and returns the result bean to the caller.
 * requestCreateUsageShares checks for a non-null context, non-empty data and an active network.
 * sendRequest then posts a request tagged with the device language. CreateUsageResponseHandler
 * turns the response into a success flag plus a bean, and CreateUsageCallbackAdapter either shows
 * a failure toast or forwards the bean. The caller's ShareResultCallback only ever receives a
 * non-null bean; on any failure or early return it is never called.
 */
package com.huawei.appgallery.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.bean.CreateUsageShareResBean;
import com.huawei.appgallery.share.bean.CreateUsageSharesReqBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ToastManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appgallery.share.ShareLog;

import java.lang.ref.WeakReference;
import java.util.Locale;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * create usage share manager
 */
public class CreateUsageSharesManager {
    /**
     * This eagerly created single instance holds no state, so every call goes through it.
     */
    private static final CreateUsageSharesManager INSTANCE = new CreateUsageSharesManager();
    private static final String TAG = "CreateUsageSharesManager";

    /**
     * 接口，返回shareInfoId
     */
    public interface ShareResultCallback {
        /**
         * 接口，返回shareInfoId
         *
         * @param resBean 返回结果bean
         */
        void onResult(CreateUsageShareResBean resBean);
    }

    /**
     * share result callback
     */
    private interface CreateUsageCallback {
        /**
         * share result callback
         *
         * @param success true if success
         * @param resBean create share result
         */
        void onResult(boolean success, CreateUsageShareResBean resBean);
    }

    /**
     * Converts a server response into onResult(success, bean). A reported success always carries a
     * non-null CreateUsageShareResBean, because instanceof is false for null.
     */
    static class CreateUsageResponseHandler implements IServerCallBack {
        private final CreateUsageCallback callback;

        public CreateUsageResponseHandler(CreateUsageCallback callback) {
            this.callback = callback;
        }

        /**
         * Parser the response result.
         */
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            ShareLog.LOG.i(TAG, "notifyResult.");
            // With no callback, the response is logged and dropped.
            if(callback == null) {
                ShareLog.LOG.w(TAG, "mCallback is null.");
                return;
            }
            if (!responseBean.isResponseSucc()) {
                ShareLog.LOG.w(TAG, "responseCode: " + responseBean.getResponseCode() + ", rtnCode: "
                    + responseBean.getRtnCode_());
                callback.onResult(false, null);
                return;
            }
            // A successful response of the wrong bean type is reported as a failure.
            if(responseBean instanceof CreateUsageShareResBean) {
                callback.onResult(true, (CreateUsageShareResBean) responseBean);
            } else {
                ShareLog.LOG.w(TAG, "responseBean not instanceof CreateUsageShareResBean.");
                callback.onResult(false, null);
            }
        }

        /**
         * No work is done before the result is posted.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    private CreateUsageSharesManager() {
    }

    public static CreateUsageSharesManager getInstance() {
        return INSTANCE;
    }

    /**
     * The language is the default locale's language code, for example "en".
     */
    private void sendRequest(String shardData, Integer shareTo, @NonNull CreateUsageCallback callback) {
        CreateUsageSharesReqBean.CreateUsageShareParams params = new CreateUsageSharesReqBean.CreateUsageShareParams(
                1, shardData, shareTo,
                Locale.getDefault().getLanguage());
        CreateUsageSharesReqBean reqBean = new CreateUsageSharesReqBean(params);
        ServerAgent.invokeServer(reqBean, new CreateUsageResponseHandler(callback));
    }

    /**
     * Holds the context only weakly, so a pending request does not keep an Activity from being
     * collected. If the Activity is already gone, the toast is skipped.
     */
    private static class CreateUsageCallbackAdapter implements CreateUsageCallback {
        private final WeakReference<Context> contextRef;
        private final ShareResultCallback callback;

        public CreateUsageCallbackAdapter(Context context, ShareResultCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public void onResult(boolean success, CreateUsageShareResBean resBean) {
            if (!success) {
                ShareLog.LOG.w(TAG, "MyCreateUsageSharesCallback not success.");
                if (ActivityUtil.isActivityUnavailable(contextRef.get())) {
                    ShareLog.LOG.i(TAG, "MyCreateUsageSharesCallback activity is destroyed.");
                    return;
                }
                // The toast uses the application context rather than the possibly stale caller
                // context.
                ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                        R.string.share_create_usage_failed, 0).show();
            } else if (resBean == null) {
                ShareLog.LOG.w(TAG, "MyCreateUsageSharesCallback resBean is null.");
                if (ActivityUtil.isActivityUnavailable(contextRef.get())) {
                    ShareLog.LOG.i(TAG, "MyCreateUsageSharesCallback activity is destroyed.");
                    return;
                }
                ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                        R.string.share_create_usage_failed, 0).show();
            } else {
                if(callback != null) {
                    callback.onResult(resBean);
                }
            }
        }
    }

    /**
     * 获取高级分享信息id
     *
     * @param context 当前的Activity的context
     * @param shareData 应用的信息
     * @param shaeTo 分享目标
     * @param resultCallback 结果返回
     */
    public void requestCreateUsageShares(Context context, String shareData, int shaeTo, final ShareResultCallback resultCallback) {
        // A null context, empty data or no network each returns without sending a request and
        // without calling resultCallback. Only the no-network case tells the user, through a
        // toast.
        if(context == null) {
            ShareLog.LOG.w(TAG, "requestCreateUsageShares context is null.");
            return;
        }
        ShareLog.LOG.i(TAG, "requestCreateUsageShares.");

        if (TextUtils.isEmpty(shareData)) {
            ShareLog.LOG.w(TAG, "requestCreateUsageShares shareData is isEmpty.");
            return;
        }

        if (!NetworkUtil.hasActiveNetwork(context)) {
            ShareLog.LOG.i(TAG, "requestCreateUsageShares no available network.");
            ToastManager.makeText(context, R.string.no_available_network_prompt_toast, 0).show();
            return;
        }
        sendRequest(shareData, shaeTo, new CreateUsageCallbackAdapter(context, resultCallback));
    }
}
