/*
 * Keeps one play-history record per game in a content provider reached by URI, and reads the
 * records back by status. When only a package name is known, addPlayHistoryByPackageName sends a
 * detail-by-id request. PlayHistoryCallback turns the first returned detail into a PlayHistory and
 * writes it with insertPlayHistory. If CurrentAppInfoManager holds nothing for that package, it
 * then sends a stream request, and the first result's user preference is saved through
 * AppInfoStore. Reads go through queryHistory, which filters on the status column, and
 * findHistoryByPackageName searches the status-1 rows. Every provider call catches and logs its
 * exceptions instead of throwing them.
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
import com.huawei.appmarket.service.h5fastapp.AppInfoStore;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdReqBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class PlayHistoryManager {
    private static final String TAG = "PlayHistoryProviderPath";

    /**
     * Upper bound on the entries the stream request in fetchUserPrefer asks for, although only the
     * first entry is ever used.
     */
    private static final int MAX_RESULTS = 8;


    /**
     * Sends the detail request asynchronously and returns at once. The time is captured here and
     * later becomes the record's lastPlayTime, so it reflects when the lookup started, not when
     * the reply arrived. A null or empty package name is logged and nothing is sent.
     */
    private static void fetchAppDetail(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logError(TAG, "packageName is empty");
            return;
        }

        GetDetailByIdReqBean reqBean = new GetDetailByIdReqBean(packageName);
        ServerAgent.invokeServer(reqBean, new PlayHistoryCallback(packageName, System.currentTimeMillis()));
    }

    /**
     * No row is written here. The record is stored later from the server callback, and it is never
     * stored if the request fails or returns no detail.
     */
    public static void addPlayHistoryByPackageName(@NonNull String packageName) {
        AppLogger2.logInfo(TAG,"addPlayHistory only packageName： " + packageName);
        fetchAppDetail(packageName);
    }

    /**
     * Copies each PlayHistory field into a column of the same name and inserts one row through the
     * provider's set_playhistory path. Any exception is logged and swallowed, so callers cannot
     * tell whether the row was stored.
     */
    public static void insertPlayHistory(@NonNull PlayHistory playHistory) {
        AppLogger2.logInfo(TAG, "addPlayHistory playHistory packageName： " + playHistory.getPackageName());
        try {
            ContentResolver contentResolver = ApplicationWrapper.getInstance().getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("appId", playHistory.getAppId());
            values.put("status", playHistory.getStatus());
            values.put("lastPlayTime", playHistory.getLastPlayTime());
            values.put("name", playHistory.getName());
            values.put("icon", playHistory.getIcon());
            values.put("memo", playHistory.getMemo());
            values.put("tagName", playHistory.getTagName());
            values.put("packageName", playHistory.getPackageName());
            values.put("adapterType", playHistory.getAdapterType());
            values.put("btnDisable", playHistory.getBtnDisable());
            values.put("screenDirection", playHistory.getScreenDirection());
            contentResolver.insert(
                Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/set_playhistory"), values);
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "addPlayHistory insert Exception.");
        }
    }

    /**
     * Walks the status-1 records in cursor order and returns the first one whose package matches
     * and whose appId is non-empty; a matching row with an empty appId is skipped. Returns null
     * when nothing qualifies, which includes a failed query, since queryHistory then gives an
     * empty list.
     */
    public static PlayHistory findHistoryByPackageName(@NonNull String packageName) {
        final List<PlayHistory> historyList = getActiveHistory();
        for (PlayHistory info : historyList) {
            if (packageName.equals(info.getPackageName()) && !TextUtils.isEmpty(info.getAppId())) {
                AppLogger2.logInfo(TAG, "get appid from history:" + info.getAppId());
                return info;
            }
        }

        return null;
    }

    /**
     * Records whose status column equals 1.
     */
    public static List<PlayHistory> getActiveHistory() {
        return queryHistory(1);
    }

    /**
     * Records whose status column equals 0.
     */
    public static List<PlayHistory> getInactiveHistory() {
        return queryHistory(0);
    }

    /**
     * The lint check is suppressed because getColumnIndex returns -1 for an absent column. The
     * code assumes the provider returns every column read below. The result is never null: it is
     * empty when the cursor is null, has no rows or the query throws, and rows read before an
     * exception are kept.
     */
    @SuppressLint("Range")
    private static List<PlayHistory> queryHistory(int status) {
        List<PlayHistory> playHistoryList = new ArrayList<>();
        Cursor cursor = null;
        try {
            final ContentResolver contentResolver =
                ApplicationWrapper.getInstance().getContext().getContentResolver();
            // The status is bound as a string argument to the selection. No sort order is given,
            // so the list follows whatever order the provider returns.
            cursor = contentResolver.query(
                Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_playhistory"),
                null,
                "status=?",
                new String[]{String.valueOf(status)},
                null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PlayHistory playHistory = new PlayHistory();
                    playHistory.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
                    playHistory.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
                    playHistory.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    playHistory.setLastPlayTime(cursor.getLong(cursor.getColumnIndex("lastPlayTime")));
                    playHistory.setName(cursor.getString(cursor.getColumnIndex("name")));
                    playHistory.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    playHistory.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
                    playHistory.setTagName(cursor.getString(cursor.getColumnIndex("tagName")));
                    playHistory.setScreenDirection(cursor.getString(cursor.getColumnIndex("screenDirection")));
                    playHistoryList.add(playHistory);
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
                AppLogger2.logInfo(TAG, "getHistoryList size:" + playHistoryList.size());
            } else {
                AppLogger2.logError(TAG, "cursor is null or size is zero.");
            }
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "getCurrentAppInfo cursor query exception.");
        } finally {
            // Closing has its own try, so a failure here is only logged and the list already built
            // is still returned.
            try {
                if(cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                AppLogger2.logWarning(TAG, "getCurrentAppInfo cursor close exception.");
            }
        }
        return playHistoryList;
    }

    /**
     * Handles the detail-by-id reply. It carries the package name and the request start time
     * captured in fetchAppDetail, and all of its work runs in prePostResult.
     */
    private static class PlayHistoryCallback implements IServerCallBack {
        private final String packageName;
        private final long requestTime;

        public PlayHistoryCallback(String packageName, long requestTime) {
            this.packageName = packageName;
            this.requestTime = requestTime;
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            // A failed reply is dropped without a log, so no history row is written.
            if (!responseBean.isResponseSucc()) {
                return;
            }

            // Only the first detail entry is used. An empty list or a null first entry logs a
            // warning and stores nothing.
            GetDetailByIdResBean resBean = (GetDetailByIdResBean) responseBean;
            if (!CollectionUtils.isEmpty(resBean.getDetailInfo_())) {
                GetDetailByIdResBean.DetailInfoBean info =
                    resBean.getDetailInfo_().get(0);
                if (info != null) {
                    final PlayHistory playHistory = toPlayHistory(info);
                    // The row is inserted before the preference lookup, so it stays stored even if
                    // that second request fails.
                    insertPlayHistory(playHistory);
                    AppLogger2.logInfo("AppLauncher", "getAppDetail[" + packageName + "] success");
                    // User preference is fetched only when CurrentAppInfoManager holds nothing for this
                    // package.
                    if (CurrentAppInfoManager.getInstance().getAppInfo(packageName) == null) {
                        AppLogger2.logInfo(TAG, "save appinfo after getAppDetail:" + packageName);
                        fetchUserPrefer(info, playHistory);
                    }
                } else {
                    AppLogger2.logWarning("AppLauncher", "getAppDetail[" + packageName + "] DetailInfoBean is empty");
                }
            } else {
                AppLogger2.logWarning("AppLauncher", "getAppDetail[" + packageName + "] list is empty");
            }

        }

        /**
         * Left empty because all work for this request happens in prePostResult.
         */
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {

        }

        /**
         * Builds the record from the detail reply plus this callback's package name and request
         * time. The tag prefers kindName and falls back to openCountDesc: an empty kindName with a
         * non-empty openCountDesc gives openCountDesc as the tag.
         */
        @NonNull
        private PlayHistory toPlayHistory(GetDetailByIdResBean.DetailInfoBean info) {
            final PlayHistory history = new PlayHistory();
            history.setAppId(info.getId_());
            history.setIcon(info.getIcoUri_());
            history.setName(info.getName_());
            history.setLastPlayTime(requestTime);
            history.setPackageName(packageName);
            final String tagName = StringUtils.isEmpty(info.getKindName())
                ? info.getOpenCountDesc() : info.getKindName();
            history.setTagName(tagName);
            history.setMemo(info.getComment());
            history.setAdapterType(info.getNonAdaptType_());
            history.setBtnDisable(info.getBtnDisable_());
            history.setScreenDirection(info.getScreenDirection());
            return history;
        }

        /**
         * Asks for page 1 of the mini_game_stream scene for this app id, capped at MAX_RESULTS
         * entries. The saved bean combines the app id, package and screen direction from the
         * history record, the detailId from the detail reply, and the userPrefer of the first
         * stream entry.
         */
        private void fetchUserPrefer(GetDetailByIdResBean.DetailInfoBean info, @NonNull PlayHistory history) {
            final AppStreamReq req = AppStreamReq.newInstance();
            req.setAppId(info.getId_());
            req.setScene("mini_game_stream");
            req.setMaxResults(MAX_RESULTS);
            req.setReqPageNum(1);
            // Unlike PlayHistoryCallback, this listener does its work in notifyResult, and
            // prePostResult is left empty.
            ServerAgent.invokeServer(req, new IServerCallBack() {
                @Override
                public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

                }

                @Override
                public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                    // Each guard returns without saving anything: a null or failed reply, an empty
                    // list, a null first entry, or a first entry with no package name.
                    if (responseBean == null) {
                        return;
                    }

                    if (!responseBean.isResponseSucc()) {
                        return;
                    }
                    AppStreamResp resp = (AppStreamResp) responseBean;
                    final List<AppInfoBean> list = resp.list;
                    if (CollectionUtils.isEmpty(list)) {
                        return;
                    }

                    AppInfoBean appInfoBean = list.get(0);
                    if (appInfoBean == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(appInfoBean.getPackage_())) {
                        return;
                    }
                    AppLogger2.logInfo(TAG, "get prefer from stream success:" + packageName);
                    final BaseDistCardBean distCardBean = new BaseDistCardBean();
                    distCardBean.setAppid_(history.getAppId());
                    distCardBean.setPackage_(history.getPackageName());
                    distCardBean.setDetailId_(info.getDetailId_());
                    distCardBean.setUserPrefer(appInfoBean.getUserPrefer());
                    distCardBean.setScreenDirection(history.getScreenDirection());

                    // Stores the combined bean under the history's package, through the
                    // AppInfoStore implementation that InterfaceBusManager looks up at call time.
                    InterfaceBusManager.callMethod(AppInfoStore.class).saveCurrentAppInfo(
                        ApplicationWrapper.getInstance().getContext(),
                        history.getPackageName(),
                        distCardBean, 3);
                }
            });
        }
    }
}
