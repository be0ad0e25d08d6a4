/*
 * Sends like and cancel-like requests for a game to the server and reports each outcome through
 * FavoriteResultListener, with request code 1 for like and 2 for cancel. One eagerly created
 * instance serves all callers. Each public method checks the id, builds a request and hands it to
 * ServerAgent with its own callback object. That callback shows a toast for most outcomes, updates
 * local my-game data through ProviderApiImplMyGameInfo only on success, and then notifies the
 * listener if one was given.
 */
package com.huawei.litegames.service.floatwindow.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.litegames.service.floatwindow.bean.ReportUserPreferReq;
import com.huawei.litegames.service.myapp.bean.ManageUserPreferReq;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.AppLogger2;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplMyGameInfo;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 快游戏喜欢/取消喜欢应用请求管理
 */
public class FavoriteRequestManager {
    private static final String TAG = "FavoriteRequestManager";
    /**
     * The manager has no fields besides TAG and this instance, so all per-request state lives in
     * the callback objects.
     */
    private static final FavoriteRequestManager instance = new FavoriteRequestManager();

    private FavoriteRequestManager() {

    }

    public static FavoriteRequestManager getInstance() {
        return instance;
    }

    /**
     * 取消喜欢该应用
     */
    public void cancelFavorite(String appId, String response, FavoriteResultListener listener) {
        // A null or empty id fails at once without any network call, reporting (2, false) to the
        // listener.
        if (TextUtils.isEmpty(appId)) {
            AppLogger2.logWarning(TAG, "id is empty, cancel favorite failed");
            if (null != listener) {
                listener.onResult(2, false);
            }
            return;
        }
        // A one-element list, because ManageUserPreferReq.createReq takes a list of ids.
        List<String> appIdList = new ArrayList<>(1);
        appIdList.add(appId);
        ServerAgent.invokeServer(ManageUserPreferReq.createReq(appIdList, 1),
                new CancelFavoriteCallback(listener, response));
    }

    /**
     * 喜欢该应用
     */
    public void reportFavorite(String appId, String response, FavoriteResultListener listener) {
        // Same guard as cancelFavorite, but it reports request code 1.
        if (TextUtils.isEmpty(appId)) {
            AppLogger2.logWarning(TAG, "id is empty, report favorite failed");
            if (null != listener) {
                listener.onResult(1, false);
            }
            return;
        }

        // createPreferReq sets the like flag; a like carries no tag, kind id or reasons.
        ReportUserPreferReq reportUserPreferReq = ReportUserPreferReq.createPreferReq();
        reportUserPreferReq.setAppId(appId);

        ServerAgent.invokeServer(reportUserPreferReq, new ReportFavoriteCallback(listener, response));
    }

    /**
     * 喜欢/取消喜欢结果监听回调
     */
    public interface FavoriteResultListener {
        /**
         * @param request      1 喜欢，2 取消喜欢
         * @param resultStatus 喜欢/取消喜欢结果
         */
        void onResult(int request, boolean resultStatus);
    }

    /**
     * 喜欢响应体
     */
    public static class FavoriteResultInfo extends JsonBean {
        @NetworkTransmission
        boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * 取消喜欢服务端回调监听
     */
    private static class CancelFavoriteCallback implements IServerCallBack {

        /**
         * Each callback holds its own listener and string, so concurrent requests share no state.
         */
        private final FavoriteResultListener listener;

        private final String appId;

        public CancelFavoriteCallback(FavoriteResultListener listener, String appId) {
            this.listener = listener;
            this.appId = appId;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            Context context = AppContextHolder2.getContext();
            // A null response and a failed one are handled alike: a failure toast, then (2,
            // false), with local my-game data left unchanged.
            if (responseBean == null || !responseBean.isResponseSucc()) {
                ToastManager.makeText(context, R.string.minigame_floatwindow_favorite_cancel_fail, Toast.LENGTH_SHORT)
                        .show();
                AppLogger2.logInfo(TAG, "cancelFavorite fail and reset to true");
                if (null != listener) {
                    listener.onResult(2, false);
                }
                return;
            }

            // Local my-game data is removed only after the server reports success, and before the
            // listener hears (2, true).
            ProviderApiImplMyGameInfo.getInstance().deleteMyGameInfo(context, appId);
            ToastManager.makeText(context, R.string.minigame_floatwindow_favorite_cancel_success, Toast.LENGTH_SHORT)
                    .show();

            if (null != listener) {
                listener.onResult(2, true);
            }
        }

        /**
         * Nothing is done before the result is posted; all handling happens in notifyResult.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    /**
     * 喜欢数据服务端回调监听
     */
    private static class ReportFavoriteCallback implements IServerCallBack {
        private final FavoriteResultListener listener;

        private final String appId;

        public ReportFavoriteCallback(FavoriteResultListener listener, String appId) {
            this.listener = listener;
            this.appId = appId;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Unlike the cancel path, a null response here shows no toast, only a log line and (1,
            // false).
            if (responseBean == null) {
                AppLogger2.logWarning(TAG, "reportFavorite responseBean is null.");
                if (null != listener) {
                    listener.onResult(1, false);
                }
                return;
            }

            Context context = AppContextHolder2.getContext();
            if (responseBean.isResponseSucc()) {
                ProviderApiImplMyGameInfo.getInstance().addMyGameInfo(context, appId);
                ToastManager.makeText(context, R.string.minigame_floatwindow_favorite_report_success, Toast.LENGTH_SHORT)
                        .show();
                if (null != listener) {
                    listener.onResult(1, true);
                }
            } else {
                String logInfo = "reportFavorite responseCode:" + responseBean.getResponseCode() +
                        ", rtnCode:" + responseBean.getRtnCode_();
                AppLogger2.logWarning(TAG, logInfo);
                int resId = R.string.minigame_floatwindow_favorite_report_fail;
                // Return code 3 swaps the generic failure toast for the over-limit one. Every
                // failed response, whatever its code, still ends with (1, false).
                if (responseBean.getRtnCode_() == 3) {
                    resId = R.string.minigame_floatwindow_favorite_report_over_limit;
                }
                ToastManager.makeText(context, resId, Toast.LENGTH_SHORT).show();
                AppLogger2.logInfo(TAG, "reportFavorite fail and reset to false");
                if (null != listener) {
                    listener.onResult(1, false);
                }
            }
        }

        /**
         * Nothing is done before the result is posted; all handling happens in notifyResult.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
