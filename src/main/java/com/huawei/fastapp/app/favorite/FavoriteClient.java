/*
 * Keeps an in-memory favorite flag for each app id (1 for favorited, 0 for not) and syncs it with
 * the server through a single shared instance. fetchPreferFromStream fills the cache from a stream
 * query. switchFavorite sets the flag at once, then on a network executor registers the
 * "server.uc" address once and sends a report or a cancel request. The server callbacks confirm or
 * revert the flag, add or delete a content-provider row for the package, and notify the caller's
 * SwitchFavoriteCallback. The context saved by switchFavorite is the one the callbacks use for
 * that provider.
 */
package com.huawei.fastapp.app.favorite;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.fastapp.app.favorite.bean.AppStreamReq;
import com.huawei.fastapp.app.favorite.bean.AppStreamResp;
import com.huawei.fastapp.app.favorite.bean.ManageUserPreferReq;
import com.huawei.fastapp.app.favorite.bean.ReportUserPreferReq;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;

import java.util.HashMap;
import java.util.Map;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.fastapp.commons.grs.FastServer;

/**
 * FavoriteClient.
 *
 */
public class FavoriteClient {
    private static final String TAG = "FavoriteClient";

    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static final FavoriteClient INSTANCE = new FavoriteClient();

    /**
     * Maps app id to 1 (favorited) or 0 (not favorited); ids never written are reported as 0 by
     * getPrefer.
     */
    private Map<String, Integer> preferCache = new HashMap<>();

    /**
     * Stays false until the first switchFavorite task runs, so the address lookup below happens
     * only on that first run.
     */
    private boolean ucRegistered = false;

    /**
     * Null until switchFavorite is first called; while null, the callbacks skip the
     * content-provider step but still notify.
     */
    private Context context;

    private FavoriteClient() {
    }

    /**
     * getInstance
     *
     * @return FavoriteClient
     */
    public static FavoriteClient getInstance() {
        return INSTANCE;
    }

    /**
     * get cached prefer attr.
     *
     * @param appId app id.
     * @return user prefer attr, 0 if not cached
     */
    public int getPrefer(String appId) {
        // The containsKey check keeps get from returning null for unknown ids, which would fail
        // when unboxed to int.
        if (preferCache.containsKey(appId)) {
            return preferCache.get(appId);
        }
        return 0;
    }

    /**
     * fetchPreferFromStream
     *
     * @param appId app id
     */
    public void fetchPreferFromStream(@NonNull final String appId) {
        // Outside the China service country nothing is requested, so the cache keeps whatever it
        // already held.
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.wF(TAG, "service not available on this country.");
            return;
        }
        AppStreamReq streamRequest = AppStreamReq.newInstance();
        streamRequest.setAppId(appId);
        streamRequest.setScene("mini_game_stream");
        // Asks for at most two results from page 1, but only the first entry is looked at.
        streamRequest.setMaxResults(2);
        streamRequest.setReqPageNum(1);
        ServerAgent.invokeServer(streamRequest, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean request, ResponseBean response) {
                // Failed responses and responses of any other type are ignored and leave the cache
                // unchanged.
                if (response.isResponseSucc() && response instanceof AppStreamResp) {
                    AppStreamResp iSummaryResp = (AppStreamResp) response;
                    if (!CollectionUtils.isEmpty(iSummaryResp.list)) {
                        AppInfoBean appBean = iSummaryResp.list.get(0);
                        // The value is cached only when the first result's id matches the
                        // requested appId; otherwise this call changes nothing.
                        if (appBean != null && appId.equals(appBean.getId_())) {
                            FastLogUtils.iF(TAG,
                                    "get prefer from stream success:" + appId + ", userprefer:"
                                            + appBean.getUserPrefer());
                            // The server's user-prefer value is stored as given, with no mapping
                            // onto 0 or 1.
                            preferCache.put(appId, appBean.getUserPrefer());
                        }
                    }
                }
            }

            // Nothing is done before the result is posted; notifyResult handles it.
            @Override
            public void prePostResult(RequestBean request, ResponseBean response) {
            }
        });
    }

    /**
     * switch favorite attr for game
     *
     * @param context app context.
     * @param isCancel favorite / cancel
     * @param appId app id.
     * @param packageName app package name.
     * @param switchFavoriteCallback switchFavoriteCallback
     */
    public void switchFavorite(@NonNull final Context context, final boolean isCancel, @NonNull final String appId,
            final String packageName, final SwitchFavoriteCallback switchFavoriteCallback) {
        // Overwrites the saved context, so callbacks of requests still pending will use this
        // newest one.
        this.context = context;
        FastAPPExecutor.getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!ucRegistered) {
                    AddressManager.AddressEntry builder = new AddressManager.AddressEntry();
                    // Looks up the UC domain for the current service country, then registers it
                    // under "server.uc" before the first request is sent.
                    String fastServerDomain =
                            FastServer.getGrsUrlForCountry(FastServer.getServicePackage(),
                                    "UC",
                                    AgreementStateManager.getInstance().getServiceCountry());
                    builder.setAddr(fastServerDomain);
                    AddressManager.setAddress("server.uc", builder);
                }
                ucRegistered = true;
                // isCancel picks the request type: true sends the cancel request, false sends the
                // report request.
                if (isCancel) {
                    cancelFavorite(appId, packageName, switchFavoriteCallback);
                } else {
                    reportFavorite(appId, packageName, switchFavoriteCallback);
                }
            }
        });
        // Runs right after posting the task, usually before the server answers, so getPrefer shows
        // the new state at once. For example, a cancel sets 0 now, and if it then fails,
        // CancelServerCallBack puts 1 back.
        preferCache.put(appId, isCancel ? 0 : 1);
    }

    private void reportFavorite(String appId, String packageName, SwitchFavoriteCallback switchFavoriteCallback) {
        ReportUserPreferReq req = ReportUserPreferReq.createPreferReq();
        req.setAppId(appId);
        ServerAgent.invokeServer(req, new ReportServerCallBack(switchFavoriteCallback, appId, packageName));
    }

    private void cancelFavorite(String appId, String packageName, SwitchFavoriteCallback switchFavoriteCallback) {
        // Cancelling uses a manage request built from the app id, not the report request used for
        // favoriting.
        ServerAgent.invokeServer(
            ManageUserPreferReq.createReq(appId, 1),
            new CancelServerCallBack(switchFavoriteCallback, appId, packageName));
    }

    /**
     * Adds a row holding the package name to the content provider. Any exception is logged and
     * swallowed, so the caller's callback still runs.
     */
    private void addMyGameInfo(@NonNull Context context, String packageName) {
        FastLogUtils.iF( TAG, "addMyGameInfo is " + packageName);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("packageName", packageName);
            contentResolver.insert(
                    Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/my_game_data"), values);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "addMyGameInfo insert Exception.");
        }
    }

    private void deleteMyGameInfo(@NonNull Context context, String packageName) {
        FastLogUtils.iF( TAG, "deleteMyGameInfo  packageName = " + packageName);
        // Stays 0 if the delete throws, so the final log line then reports 0 rows.
        int index = 0;
        try {
            // Deletes every row whose packageName column equals the given name; the number removed
            // is logged below.
            index = context.getContentResolver().delete(
                    Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/my_game_data"),
                    "packageName=?", new String[] {packageName});
        } catch (Exception e) {
            FastLogUtils.eF( TAG, "deleteMyGameInfo cursor query exception.");
        }
        FastLogUtils.iF( TAG, "deleteMyGameInfo end  packageName = " + packageName + ",index=" + index);
    }

    /**
     * ServerCallBack
     *
     */
    private class ReportServerCallBack implements IServerCallBack {
        private final SwitchFavoriteCallback callback;

        private final String appId;

        private final String packageName;

        /**
         * Constructor
         *
         * @param callback callback
         * @param appId appid
         * @param packageName packageName
         */
        public ReportServerCallBack(SwitchFavoriteCallback callback, String appId, String packageName) {
            this.callback = callback;
            this.appId = appId;
            this.packageName = packageName;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // On success the flag becomes 1, a row is added and onSuccess fires. Otherwise the
            // flag is reset to 0 and onFail gets the server's return code.
            if (responseBean != null && responseBean.isResponseSucc()) {
                FastLogUtils.iF(TAG, "reportFavorite Success");
                preferCache.put(appId, 1);
                if (context != null) {
                    addMyGameInfo(context, packageName);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                FastLogUtils.iF(TAG, "reportFavorite fail and reset");
                preferCache.put(appId, 0);
                if (callback != null) {
                    // -1 stands for no response at all, since there is then no return code to pass
                    // on.
                    callback.onFail(responseBean == null ? -1 : responseBean.getRtnCode_());
                }
            }
        }

        /**
         * Nothing is done before the result is posted; notifyResult handles it.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    /**
     * ServerCallBack
     *
     */
    private class CancelServerCallBack implements IServerCallBack {
        private final SwitchFavoriteCallback callback;

        private final String appId;

        private final String packageName;

        /**
         * Constructor
         *
         * @param callback callback
         * @param appId appid
         * @param packageName packageName
         */
        public CancelServerCallBack(SwitchFavoriteCallback callback, String appId, String packageName) {
            this.callback = callback;
            this.appId = appId;
            this.packageName = packageName;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Mirrors the report callback: on success the flag becomes 0 and the package row is
            // deleted.
            if (responseBean != null && responseBean.isResponseSucc()) {
                FastLogUtils.iF(TAG, "cancelFavorite Success");
                preferCache.put(appId, 0);
                if (context != null) {
                    deleteMyGameInfo(context, packageName);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                FastLogUtils.iF(TAG, "cancelFavorite fail and reset to true");
                // The cancel did not go through, so the flag that switchFavorite set to 0 is put
                // back to 1.
                preferCache.put(appId, 1);
                if (callback != null) {
                    // As in the report callback, onFail gets -1 when no response arrived, or the
                    // server's return code otherwise.
                    callback.onFail(responseBean == null ? -1 : responseBean.getRtnCode_());
                }
            }
        }

        /**
         * Nothing is done before the result is posted; notifyResult handles it.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    /**
     * Callback of switching favorite.
     *
     */
    public interface SwitchFavoriteCallback {
        /**
         * onSuccess
         */
        void onSuccess();

        /**
         * onFail
         *
         * @param code fail code
         */
        void onFail(int code);
    }
}
