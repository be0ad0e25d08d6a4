/*
 * Keeps a play history in a content provider reached through fixed content URIs. insertPlayHistory
 * writes one row. queryHistoryByStatus reads back the rows whose status column matches a value,
 * and it feeds findAppIdHistory and the two list getters. addPlayHistoryByPackage starts from only
 * a package name: requestAppDetail asks the server for the app's detail, and DetailCallback turns
 * the first detail entry into a PlayHistory, stamps it with the request time and inserts it. When
 * CurrentAppInfoManager has no info for that package yet, the callback also requests one page of
 * the app stream and saves a card bean carrying the first entry's user preference through
 * AppInfoStore. Provider failures are only logged, so callers see an empty list or null rather
 * than an exception.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamReq;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.AppStreamResp;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdReqBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderConstants.QueryColumns;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录处理。
 */
public class PlayHistoryProvider {

    private static final String TAG = "PlayHistoryProviderPath";
    /**
     * Page size for the app stream request in fetchAppStream; only the first returned entry is
     * ever used.
     */
    private static final int MAX_RESULTS = 8;

    /**
     * 请求detail，并存储appId。
     * @param packageName 包名。
     */
    private static void requestAppDetail(String packageName) {
        // A null or empty name is logged and dropped, so no server request is made and no history
        // row results.
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logError(TAG, "packageName is empty");
            return;
        }
        // The time is captured when the request is sent, not when it answers, and later becomes
        // the row's lastPlayTime.
        ServerAgent.invokeServer(new GetDetailByIdReqBean(packageName), new DetailCallback(packageName
                , System.currentTimeMillis()));
    }

    /**
     * Returns at once; the row is inserted later from DetailCallback, and nothing is written if
     * the request fails or returns no detail entries.
     */
    public static void addPlayHistoryByPackage(@NonNull String packageName) {
        AppLogger2.logInfo(TAG, "addPlayHistory only packageName： " + packageName);
        requestAppDetail(packageName);
    }

    /**
     * Writes every field of playHistory as one row; any exception is only logged, so callers
     * cannot tell whether the insert happened.
     */
    public static void insertPlayHistory(@NonNull PlayHistory playHistory) {
        AppLogger2.logInfo(TAG, "addPlayHistory playHistory packageName： " + playHistory.getPackageName());
        try {
            ContentResolver contentResolver = ApplicationWrapper.getInstance().getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(ProviderConstants.QueryColumns.APP_ID_KEY, playHistory.getAppId());
            contentValues.put(ProviderConstants.QueryColumns.STATUS_KEY, playHistory.getStatus());
            contentValues.put("lastPlayTime", playHistory.getLastPlayTime());
            contentValues.put("name", playHistory.getName());
            contentValues.put("icon", playHistory.getIcon());
            contentValues.put("memo", playHistory.getMemo());
            contentValues.put("tagName", playHistory.getTagName());
            contentValues.put(ProviderConstants.QueryColumns.PACKAGE_NAME_KEY, playHistory.getPackageName());
            contentValues.put("adapterType", playHistory.getAdapterType());
            contentValues.put("btnDisable", playHistory.getBtnDisable());
            contentValues.put("screenDirection", playHistory.getScreenDirection());
            // Same text as ProviderConstants CONTENT_SCHEME plus PROVIDER_AUTHORITY plus "/" plus
            // ProviderPaths.SET_PLAYHISTORY, written out in full here.
            Uri uri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/set_playhistory");
            contentResolver.insert(uri, contentValues);
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "addPlayHistory insert Exception.");
        }
    }

    /**
     * 从历史记录查询含有AppId的记录。
     * @param packageName 包名。
     * @return 含有AppId的历史记录，不存在时返回null。
     */
    public static PlayHistory findAppIdHistory(@NonNull String packageName) {
        // Only status 1 rows are searched. The first row with this package and a non-empty appId
        // is returned, so a matching row without an appId is skipped. A failed query gives an
        // empty list and therefore null.
        List<PlayHistory> playHistories = getActiveHistoryList();
        for (PlayHistory playHistory : playHistories) {
            if (packageName.equals(playHistory.getPackageName()) && !TextUtils.isEmpty(playHistory.getAppId())) {
                AppLogger2.logInfo(TAG, "get appid from history:" + playHistory.getAppId());
                return playHistory;
            }
        }
        return null;
    }

    public static List<PlayHistory> getActiveHistoryList() {
        // Selects rows whose status column equals 1.
        return queryHistoryByStatus(1);
    }

    public static List<PlayHistory> getHistoryList() {
        // Selects rows whose status column equals 0, not every row regardless of status.
        return queryHistoryByStatus(0);
    }

    /**
     * query history list.
     * @param status 状态。
     * @return List&lt;PlayHistory&gt;.
     */
    @SuppressLint("Range")
    private static List<PlayHistory> queryHistoryByStatus(int status) {
        // This list is returned in every case, so callers always get a non-null list: possibly
        // empty, or holding only the rows read before an exception.
        List<PlayHistory> playHistories = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = ApplicationWrapper.getInstance().getContext().getContentResolver();
            // Filters on status with a bound argument; projection and sort order are null, so all
            // columns come back in the provider's own order.
            cursor = contentResolver.query(
                    Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_playhistory"), null,
                    QueryColumns.STATUS_KEY + "=?", new String[] {String.valueOf(status)}, null);
            // A null cursor or zero rows is logged as an error and leaves the list empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PlayHistory playHistory = new PlayHistory();
                    playHistory.setPackageName(cursor.getString(cursor.getColumnIndex(QueryColumns.PACKAGE_NAME_KEY)));
                    playHistory.setAppId(cursor.getString(cursor.getColumnIndex(QueryColumns.APP_ID_KEY)));
                    playHistory.setStatus(cursor.getInt(cursor.getColumnIndex(QueryColumns.STATUS_KEY)));
                    playHistory.setLastPlayTime(cursor.getLong(cursor.getColumnIndex("lastPlayTime")));
                    playHistory.setName(cursor.getString(cursor.getColumnIndex("name")));
                    playHistory.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    playHistory.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
                    playHistory.setTagName(cursor.getString(cursor.getColumnIndex("tagName")));
                    playHistory.setScreenDirection(cursor.getString(cursor.getColumnIndex("screenDirection")));
                    playHistories.add(playHistory);
                    // The log below reads only the built playHistory, so advancing the cursor
                    // first does not change what is logged.
                    cursor.moveToNext();
                    // The long per-row log string is built only when logging is enabled.
                    if (AppLogger2.isEnabled()) {
                        AppLogger2.logInfo(TAG, "packageName: " + playHistory.getPackageName() + ", appId: "
                                + playHistory.getAppId() + ", tagname: " + playHistory.getTagName() + ", status: "
                                + playHistory.getStatus() + ", name: " + playHistory.getName() + ", memo:"
                                + playHistory.getMemo() + ", time:" + playHistory.getLastPlayTime() + ", icon:"
                                + playHistory.getIcon() + ", screenDirection:" + playHistory.getScreenDirection());
                    }
                }
                AppLogger2.logInfo(TAG, "getHistoryList size:" + playHistories.size());
            } else {
                AppLogger2.logError(TAG, "cursor is null or size is zero.");
            }
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "getCurrentAppInfo cursor query exception.");
        } finally {
            // Closing in finally releases the cursor on both success and exception; a failure
            // while closing is logged and not rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logWarning(TAG, "getCurrentAppInfo cursor close exception.");
                }
            }
        }
        return playHistories;
    }

    /**
     * DetailCallback.
     */
    private static class DetailCallback implements IServerCallBack {

        /**
         * Copied into the history row and the card bean, since the detail request was made for
         * this package.
         */
        private final String packageName;
        /**
         * Time the detail request was sent; it is stored as the row's lastPlayTime.
         */
        private final long lastUpdateTime;

        public DetailCallback(String packageName, long lastUpdateTime) {
            this.packageName = packageName;
            this.lastUpdateTime = lastUpdateTime;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // A failed response is dropped without any log.
            if (!responseBean.isResponseSucc()) {
                return;
            }
            // The cast relies on this callback being registered only for the GetDetailByIdReqBean
            // request built in requestAppDetail.
            GetDetailByIdResBean getDetailByIdResBean = (GetDetailByIdResBean) responseBean;
            if (CollectionUtils.isEmpty(getDetailByIdResBean.getDetailInfo_())) {
                AppLogger2.logWarning("AppLauncher", "getAppDetail[" + packageName + "] list is empty");
                return;
            }

            // Only the first detail entry is used, even if the server returns several.
            GetDetailByIdResBean.DetailInfoBean detailInfoBean =
                    getDetailByIdResBean.getDetailInfo_().get(0);
            if (detailInfoBean != null) {
                // The row is inserted before the app-stream step, so it exists even if that second
                // request fails or returns nothing.
                PlayHistory playHistory = buildPlayHistory(detailInfoBean);
                insertPlayHistory(playHistory);
                AppLogger2.logInfo("AppLauncher", "getAppDetail[" + packageName + "] success");
                // No app info stored for this package yet: take the prefer info from the app stream.
                if (CurrentAppInfoManager.getInstance().getAppInfo(packageName) == null) {
                    AppLogger2.logInfo(TAG, "save appinfo after getAppDetail:" + packageName);
                    fetchAppStream(detailInfoBean, playHistory);
                }
            } else {
                AppLogger2.logWarning("AppLauncher", "getAppDetail[" + packageName + "] DetailInfoBean is empty");
            }
        }

        /**
         * All work for the detail response happens in notifyResult, so this hook is left empty.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        @NonNull
        private PlayHistory buildPlayHistory(GetDetailByIdResBean.DetailInfoBean detailInfoBean) {
            PlayHistory playHistory = new PlayHistory();
            playHistory.setAppId(detailInfoBean.getId_());
            playHistory.setIcon(detailInfoBean.getIcoUri_());
            playHistory.setName(detailInfoBean.getName_());
            playHistory.setLastPlayTime(lastUpdateTime);
            playHistory.setPackageName(packageName);
            // Example: a kind name of "" or "   " is blank, so openCountDesc becomes the tag; any
            // other kind name is used as the tag.
            playHistory.setTagName(StringUtils.isBlank(detailInfoBean.getKindName())
                    ? detailInfoBean.getOpenCountDesc() : detailInfoBean.getKindName());
            playHistory.setMemo(detailInfoBean.getComment());
            playHistory.setAdapterType(detailInfoBean.getNonAdaptType_());
            playHistory.setBtnDisable(detailInfoBean.getBtnDisable_());
            playHistory.setScreenDirection(detailInfoBean.getScreenDirection());
            return playHistory;
        }

        /**
         * Asks for page 1, up to MAX_RESULTS entries, of the "mini_game_stream" scene for this app
         * id. It stores the first entry's user preference together with fields from the detail and
         * the history row.
         */
        private void fetchAppStream(GetDetailByIdResBean.DetailInfoBean detailInfoBean, @NonNull final PlayHistory playHistory){
            AppStreamReq appStreamReq = AppStreamReq.newInstance();
            appStreamReq.setAppId(detailInfoBean.getId_());
            appStreamReq.setScene("mini_game_stream");
            appStreamReq.setMaxResults(MAX_RESULTS);
            appStreamReq.setReqPageNum(1);
            // Unlike DetailCallback, this callback handles the result in prePostResult and leaves
            // notifyResult empty.
            ServerAgent.invokeServer(appStreamReq, new IServerCallBack() {
                @Override
                public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                    // Each guard returns silently: on a null or failed response, an empty list, a
                    // null first entry, or a first entry with no package.
                    if (responseBean == null) {
                        return;
                    }
                    if (!responseBean.isResponseSucc()) {
                        return;
                    }
                    List<AppInfoBean> dataList = ((AppStreamResp) responseBean).list;
                    if (CollectionUtils.isEmpty(dataList)) {
                        return;
                    }
                    final AppInfoBean appInfoBean = dataList.get(0);
                    if (appInfoBean == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(appInfoBean.getPackage_())) {
                        return;
                    }
                    AppLogger2.logInfo(TAG, "get prefer from stream success:" + packageName);
                    BaseDistCardBean baseDistCardBean = new BaseDistCardBean();
                    // Ids, package and screen direction come from the history row and the detail.
                    // Only the user preference comes from the stream entry, whose own package is
                    // checked just for emptiness.
                    baseDistCardBean.setAppid_(playHistory.getAppId());
                    baseDistCardBean.setPackage_(playHistory.getPackageName());
                    baseDistCardBean.setDetailId_(detailInfoBean.getDetailId_());
                    baseDistCardBean.setUserPrefer(appInfoBean.getUserPrefer());
                    baseDistCardBean.setScreenDirection(playHistory.getScreenDirection());
                    // The bean is saved under this package through the AppInfoStore implementation
                    // obtained from InterfaceBusManager.
                    AppInfoStore h5FastApp = InterfaceBusManager.callMethod(AppInfoStore.class);
                    h5FastApp.saveCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), playHistory.getPackageName(),
                            baseDistCardBean, 3);
                }

                @Override
                public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                }
            });
        }
    }
}
