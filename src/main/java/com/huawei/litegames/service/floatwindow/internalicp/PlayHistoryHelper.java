/*
 * Records played games through a content provider in the internal process and reads them back.
 * addPlayHistory writes one row to the provider's set_playhistory path, and queries read rows of
 * status 1 from get_playhistory, building a PlayHistory from each cursor row. When only a package
 * name is known, addPlayHistoryByPackageName sends a detail request. Its AppDetailCallback builds
 * the record from the first detail entry, stamped with the time the request was sent, and writes
 * it. If CurrentAppInfoManager has no info for the package, it then asks for one page of the app
 * stream and launches the quick app with the user preference from the first stream entry, but only
 * when that entry's package matches. Provider failures are logged and swallowed, so callers see no
 * exception and get an empty or partial list instead.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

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
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfoManager;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdReqBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class PlayHistoryHelper {
    /**
     * Copies the history's fields into one ContentValues row, boxing the int and long values, and
     * inserts it through the resolver. Any exception, from getting the context or from the insert
     * itself, is only logged, so the caller never learns whether the row was stored.
     */
    public static void addPlayHistory(@NonNull PlayHistory playHistory) {
        AppLogger2.logInfo("PlayHistoryProviderPath", "addPlayHistory playHistory packageName： " + playHistory.getPackageName());
        try {
            ContentResolver resolver = ApplicationWrapper.getInstance().getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("appId", playHistory.getAppId());
            values.put("status", Integer.valueOf(playHistory.getStatus()));
            values.put("lastPlayTime", Long.valueOf(playHistory.getLastPlayTime()));
            values.put("name", playHistory.getName());
            values.put("icon", playHistory.getIcon());
            values.put("memo", playHistory.getMemo());
            values.put("tagName", playHistory.getTagName());
            values.put("packageName", playHistory.getPackageName());
            values.put("adapterType", Integer.valueOf(playHistory.getAdapterType()));
            values.put("btnDisable", Integer.valueOf(playHistory.getBtnDisable()));
            resolver.insert(
                    Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/set_playhistory"), values);
        } catch (Exception e) {
            AppLogger2.logError("PlayHistoryProviderPath", "addPlayHistory insert Exception.");
        }
    }

    /**
     * Returns at once without writing anything. The row is added later, in AppDetailCallback, and
     * only if the detail request succeeds and its first entry is non-null.
     */
    public static void addPlayHistoryByPackageName(@NonNull String packageName) {
        AppLogger2.logInfo("PlayHistoryProviderPath", "addPlayHistory only packageName： " + packageName);
        fetchAppDetail(packageName);
    }

    /**
     * The timestamp is taken here, not on response, so the stored lastPlayTime is when the request
     * started rather than when the server answered.
     */
    private static void fetchAppDetail(final String packageName) {
        ServerAgent.invokeServer(new GetDetailByIdReqBean(packageName),
                new AppDetailCallback(packageName, System.currentTimeMillis()));
    }

    /**
     * 根据包名查询历史记录表
     *
     * @param packageName 包名
     * @return playHistory
     */
    public static PlayHistory findPlayHistoryByPackageName(@NonNull String packageName) {
        // Scans only status 1 rows and returns the first whose package matches and whose appId is
        // non-empty. A matching row with an empty appId is skipped, so a later duplicate row can
        // be returned instead; null is returned when nothing qualifies.
        List<PlayHistory> playHistoryList = getPlayHistoryList();
        for (PlayHistory playHistory : playHistoryList) {
            if (packageName.equals(playHistory.getPackageName())
                    && !TextUtils.isEmpty(playHistory.getAppId())) {
                AppLogger2.logInfo("PlayHistoryProviderPath",
                        "get appid from history:" + playHistory.getAppId());
                return playHistory;
            }
        }
        return null;
    }

    public static List<PlayHistory> getPlayHistoryList() {
        // Status 1 is the only status this class ever queries.
        return queryPlayHistoryByStatus(1);
    }

    private static List<PlayHistory> queryPlayHistoryByStatus(int status) {
        List<PlayHistory> historyList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = ApplicationWrapper.getInstance().getContext().getContentResolver();
            // The status is bound as a string argument, so 1 becomes "1" for "status=?". The null
            // projection asks for all columns, and the null sort order leaves row order to the
            // provider.
            cursor = resolver.query(
                    Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_playhistory"),
                    null, "status=?", new String[]{String.valueOf(status)}, null);
            // A null cursor or zero rows only logs a warning, and the caller gets an empty list,
            // never null.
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
                    // The row is added before anything else can throw, so an exception later in
                    // the loop returns the rows collected so far rather than none.
                    historyList.add(playHistory);
                    cursor.moveToNext();
                    // The per-row detail string is only built when the logger is enabled, which
                    // avoids the concatenation on every row otherwise.
                    if (AppLogger2.isEnabled()) {
                        AppLogger2.logInfo("PlayHistoryProviderPath",
                                "packageName: " + playHistory.getPackageName()
                                        + ", appId: " + playHistory.getAppId()
                                        + ", tagname: " + playHistory.getTagName()
                                        + ", status: " + playHistory.getStatus()
                                        + ", name: " + playHistory.getName()
                                        + ", memo:" + playHistory.getMemo()
                                        + ", time:" + playHistory.getLastPlayTime()
                                        + ", icon:" + playHistory.getIcon());
                    }
                }
                AppLogger2.logInfo("PlayHistoryProviderPath", "getHistoryList size:" + historyList.size());
            } else {
                AppLogger2.logWarning("PlayHistoryProviderPath", "cursor is null or size is zero.");
            }
        } catch (Exception e) {
            AppLogger2.logError("PlayHistoryProviderPath", "getCurrentAppInfo cursor query exception.");
        } finally{
            // Closing in finally covers both the normal path and the exception path. A failing
            // close is only logged, so the list is still returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logInfo("PlayHistoryProviderPath", "getCurrentAppInfo cursor close exception.");
                }
            }
        }
        return historyList;
    }

    /**
     * Keeps the package name and the request time because the detail response is used to fill
     * every other field of the record.
     */
    private static class AppDetailCallback implements IServerCallBack {
        private final String packageName;
        private final long requestTime;

        public AppDetailCallback(String packageName, long requestTime) {
            this.packageName = packageName;
            this.requestTime = requestTime;
        }

        @NonNull
        private PlayHistory toPlayHistory(GetDetailByIdResBean.DetailInfoBean bean) {
            PlayHistory playHistory = new PlayHistory();
            playHistory.setAppId(bean.getId_());
            playHistory.setIcon(bean.getIcoUri_());
            playHistory.setName(bean.getName_());
            playHistory.setLastPlayTime(requestTime);
            playHistory.setPackageName(packageName);
            playHistory.setTagName(StringUtils.isBlank(bean.getKindName())
                    ? bean.getOpenCountDesc() : bean.getKindName());
            playHistory.setMemo(bean.getComment());
            playHistory.setAdapterType(bean.getNonAdaptType_());
            playHistory.setBtnDisable(bean.getBtnDisable_());
            return playHistory;
        }

        private void savePreferFromStream(GetDetailByIdResBean.DetailInfoBean detailInfoBean,
                                          final PlayHistory playHistory) {
            // Requests page 1 with at most 8 results for the scene "mini_game_stream", keyed by
            // this app's id.
            AppStreamReq req = AppStreamReq.newInstance();
            req.setAppId(detailInfoBean.getId_());
            req.setScene("mini_game_stream");
            req.setMaxResults(8);
            req.setReqPageNum(1);
            ServerAgent.invokeServer(req, new IServerCallBack() {
                @Override
                public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                    // Failed responses and responses of any other type do nothing, with no log.
                    if (responseBean.isResponseSucc() && responseBean instanceof AppStreamResp) {
                        AppStreamResp appStreamResp = (AppStreamResp) responseBean;
                        if (!CollectionUtils.isEmpty(appStreamResp.list)) {
                            AppInfoBean appInfoBean = appStreamResp.list.get(0);
                            // Only the head of the list is checked. If the first item belongs to
                            // another package, nothing is launched, even if this package appears
                            // further down.
                            if (appInfoBean != null && packageName.equals(appInfoBean.getPackage_())) {
                                AppLogger2.logInfo("PlayHistoryProviderPath", "get prefer from stream success:" + packageName);
                                // The card bean combines the ids from the stored history, the
                                // detail id from the detail entry, and the user preference from
                                // the stream item before being passed to
                                // QuickAppLauncher.launcher.
                                BaseDistCardBean bean = new BaseDistCardBean();
                                bean.setAppid_(playHistory.getAppId());
                                bean.setPackage_(playHistory.getPackageName());
                                bean.setDetailId_(detailInfoBean.getDetailId_());
                                bean.setUserPrefer(appInfoBean.getUserPrefer());
                                QuickAppLauncher.launcher(ApplicationWrapper.getInstance().getContext(),
                                                playHistory.getPackageName(), bean, 3);
                            }
                        }
                    }
                }

                @Override
                public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                }
            });
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Unsuccessful detail responses are dropped silently; nothing is written.
            if (!responseBean.isResponseSucc()) {
                return;
            }
            // Relies on the server agent returning a GetDetailByIdResBean for the
            // GetDetailByIdReqBean sent in fetchAppDetail.
            GetDetailByIdResBean bean = (GetDetailByIdResBean) responseBean;
            if (!CollectionUtils.isEmpty(bean.getDetailInfo_())) {
                // Only the first entry is used; any further entries are ignored.
                GetDetailByIdResBean.DetailInfoBean detailInfoBean =
                        bean.getDetailInfo_().get(0);
                if (detailInfoBean != null) {
                    PlayHistory playHistory = toPlayHistory(detailInfoBean);
                    // History is written before the saved-info check. The stream request is sent
                    // only when CurrentAppInfoManager holds no saved info for this package.
                    addPlayHistory(playHistory);
                    AppLogger2.logInfo("AppLauncher", "getAppDetail[" + packageName + "] success");
                    if (CurrentAppInfoManager.getInstance().getAppInfo(packageName) == null) {
                        AppLogger2.logInfo("PlayHistoryProviderPath", "save appinfo after getAppDetail:" + packageName);
                        savePreferFromStream(detailInfoBean, playHistory);
                    }
                } else {
                    AppLogger2.logError("AppLauncher", "getAppDetail[" + packageName + "] DetailInfoBean is empty");
                }
            } else {
                AppLogger2.logError("AppLauncher", "getAppDetail[" + packageName + "] list is empty");
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }
}
