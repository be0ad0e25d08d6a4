/*
 * Keeps a per-app favorite flag in memory and changes it on the server. setFavorite records a
 * provisional value at once, then on the shared IO executor configures the "server.uc" address and
 * sends one of two preference requests. That request's callback replaces the provisional value
 * with the outcome and, on success, inserts or deletes the package row in the my_game_data content
 * provider. fetchUserPrefer separately fills the same map from a stream query. Callers reach one
 * shared instance through getInstance, and provider rows are written with the Context last passed
 * to setFavorite.
 */
package com.tortetia.litegames;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.fastapp.app.favorite.bean.AppStreamReq;
import com.huawei.fastapp.app.favorite.bean.AppStreamResp;
import com.huawei.fastapp.app.favorite.bean.ManageUserPreferReq;
import com.huawei.fastapp.app.favorite.bean.ReportUserPreferReq;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.GesServerUtils;

import java.util.HashMap;
import java.util.Map;

public class FavoriteClient {
    /**
     * The only instance; the private constructor stops other code from creating a second one, so
     * every caller shares one state map.
     */
    private static final FavoriteClient INSTANCE = new FavoriteClient();

    /**
     * Maps app ID to a favorite flag, written as 0 or 1 by this class. It is written from the
     * caller's thread, from the IO executor's request path and from server callbacks.
     */
    private Map<String, Integer> favoriteStates = new HashMap<>();
    /**
     * Set after the first setFavorite run, so later runs skip configuring the server address.
     */
    private boolean configReady = false;
    /**
     * Context from the most recent setFavorite call, which the result callbacks use to reach the
     * content provider. It stays null until then, and while null the callbacks skip the provider
     * update.
     */
    private Context appContext;

    private FavoriteClient() {}

    /**
     * Inserts a row holding only the package name into the my_game_data table of the
     * internal-process provider. Any failure is logged and swallowed, so the favorite callback
     * still runs afterwards.
     */
    private void addMyGameInfo(
        @NonNull Context context,
        String pkgName) {
        FastLogUtils.iF("FavoriteClient", "addMyGameInfo is "+pkgName);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("packageName", pkgName);
            Uri uri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/my_game_data");
            contentResolver.insert(uri, contentValues);
        } catch (Exception e) {
            FastLogUtils.eF("FavoriteClient", "addMyGameInfo insert Exception.");
        }
    }

    /**
     * Sends a ManageUserPreferReq with value 1 for the app. CancelFavoriteCallback handles the
     * result, setting the flag to 0 on success and to 1 on failure.
     */
    private void requestAddFavorite(String appId, String packageName, FavoriteCallback callback) {
        ServerRequestSender.sendRequest(ManageUserPreferReq.createReq(appId, 1),
                new CancelFavoriteCallback(callback, appId, packageName));
    }

    /**
     * Deletes every my_game_data row whose packageName matches. The deleted-row count stays 0 on
     * exception and is only logged.
     */
    private void deleteMyGameInfo(@NonNull Context context, String pkgName){
        FastLogUtils.iF("FavoriteClient", "deleteMyGameInfo  packageName = " + pkgName);
        int i = 0;
        try {
            i = context.getContentResolver().delete(
                Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/my_game_data"),
                "packageName=?", new String[] {pkgName});
        } catch (Exception e) {
            FastLogUtils.eF("FavoriteClient", "deleteMyGameInfo cursor query exception.");
        }
        FastLogUtils.iF("FavoriteClient", "deleteMyGameInfo end  packageName = " + pkgName+",index="+i);
    }

    /**
     * Result listener for setFavorite; onFail receives the server return code, or -1 when no
     * response object arrived.
     */
    public interface FavoriteCallback {
        void onSuccess();
        void onFail(int errCode);
    }

    public static FavoriteClient getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a ReportUserPreferReq carrying only the app ID. ReportFavoriteCallback sets the flag
     * to 1 on success and to 0 on failure.
     */
    private void reportFavorite(String appId, String packageName, FavoriteCallback callback) {
        ReportUserPreferReq req = ReportUserPreferReq.createPreferReq();
        req.setAppId(appId);
        ServerRequestSender.sendRequest(req, new ReportFavoriteCallback(callback, appId, packageName));
    }

    /**
     * Returns the cached flag, or 0 for apps neither fetched nor set yet. The containsKey check
     * avoids unboxing a null for a missing key.
     */
    public int getFavoriteState(String appId) {
        if (favoriteStates.containsKey(appId)) {
            return favoriteStates.get(appId);
        } else {
            return 0;
        }
    }

    /**
     * Asks the stream service for up to two entries of the mini_game_stream scene, first page. It
     * caches the user-prefer value of the first entry only when that entry's ID equals appId. Any
     * other outcome leaves the cache unchanged, and nothing is reported back to the caller.
     */
    public void fetchUserPrefer(@NonNull String appId) {
        AppStreamReq req = AppStreamReq.newInstance();
        req.setAppId(appId);
        req.setScene("mini_game_stream");
        req.setMaxResults(2);
        req.setReqPageNum(1);
        ServerRequestSender.sendRequest(req, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                if (responseBean.isResponseSucc() && responseBean instanceof AppStreamResp) {
                    AppStreamResp appStreamResp = (AppStreamResp) responseBean;
                    if (!CollectionUtils.isEmpty(appStreamResp.list)) {
                        AppInfoBean infoBean = appStreamResp.list.get(0);
                        if (infoBean != null && appId.equals(infoBean.getId_())) {
                            FastLogUtils.iF("FavoriteClient", "get prefer from stream success:" + appId + ", userprefer:" + infoBean.getUserPrefer());
                            favoriteStates.put(appId, infoBean.getUserPrefer());
                        }
                    }
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

            }
        });
    }

    /**
     * The provisional flag (0 when isAdd, 1 otherwise) is stored on the calling thread right after
     * the work is queued. getFavoriteState therefore reflects the request before the server
     * answers, and the callback overwrites it later.
     */
    public void setFavorite(@NonNull Context context, boolean isAdd, @NonNull String appId, String packageName, FavoriteCallback callback) {
        appContext = context;
        ExecutorManager.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The server.uc address is looked up from the game-box package, service "UC" and
                // the agreement country. It has to be registered before the first request below is
                // sent.
                if (!configReady) {
                    // 配置
                    AddressManager.AddressEntry addressEntry = new AddressManager.AddressEntry();
                    addressEntry.setAddr(GesServerUtils.getGrsUrl(GesServerUtils.getGameBoxPackage(), "UC", AgreementUtil.instance.getCountry()));
                    AddressManager.setAddress("server.uc", addressEntry);
                }
                configReady = true;
                // 发起请求
                if (isAdd) {
                    requestAddFavorite(appId, packageName, callback);
                } else {
                    reportFavorite(appId, packageName, callback);
                }
            }
        });
        favoriteStates.put(appId, isAdd ? 0 : 1);
    }

    /**
     * Result handler for the ManageUserPreferReq path; it uses the outer class's map and Context.
     */
    private class CancelFavoriteCallback implements IServerCallBack {
        private final FavoriteCallback callback;
        private final String appId;
        private final String packageName;

        public CancelFavoriteCallback(FavoriteCallback callback, String appId, String packageName) {
            this.callback = callback;
            this.appId = appId;
            this.packageName = packageName;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // A null response counts as failure and maps to error code -1; on any failure the flag
            // is forced to 1.
            if (responseBean == null || !responseBean.isResponseSucc()) {
                FastLogUtils.iF("FavoriteClient", "cancelFavorite fail and reset to true");
                favoriteStates.put(appId, 1);
                if(callback != null) {
                    callback.onFail(responseBean == null ? -1 : responseBean.getRtnCode_());
                }
            } else {
                FastLogUtils.iF("FavoriteClient", "cancelFavorite Success");
                favoriteStates.put(appId, 0);
                // Provider cleanup runs only when a Context was captured; the caller's callback
                // fires either way.
                if(appContext != null)
                deleteMyGameInfo(appContext,packageName);
                if(callback != null) {
                    callback.onSuccess();
                }
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {}
    }

    /**
     * Result handler for the ReportUserPreferReq path. It mirrors CancelFavoriteCallback with the
     * flag values swapped, and it inserts a row instead of deleting one.
     */
    private class ReportFavoriteCallback implements IServerCallBack {
        private final FavoriteCallback callback;
        private final String appId;
        private final String packageName;

        public ReportFavoriteCallback(FavoriteCallback callback, String appId, String packageName) {
            this.callback = callback;
            this.appId = appId;
            this.packageName = packageName;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            if (responseBean == null || !responseBean.isResponseSucc()) {
                FastLogUtils.iF("FavoriteClient", "reportFavorite fail and reset");
                favoriteStates.put(appId, 0);
                if(callback != null) {
                    callback.onFail(responseBean == null ? -1 : responseBean.getRtnCode_());
                }
            } else {
                FastLogUtils.iF("FavoriteClient", "reportFavorite Success");
                favoriteStates.put(appId, 1);
                if(appContext != null)
                addMyGameInfo(appContext, packageName);
                if(callback != null) {
                    callback.onSuccess();
                }
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {}
    }
}
