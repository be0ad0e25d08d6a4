/*
 * Records and reads game play history through the content provider at the internal-process
 * authority. A history entry can be added in two ways. A full PlayHistory is inserted directly. A
 * package name alone sends a detail request to the server, and the callback builds a PlayHistory
 * from the first detail entry and inserts it. Reads query the get path filtered by one status
 * value and turn each row into a PlayHistory, and the package lookup scans the status-1 list.
 * Insert and query failures are logged and swallowed rather than thrown.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdReqBean;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.tortetia.litegames.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayHistoryProviderPath {

    private static final String TAG = "PlayHistoryProviderPath";

    /**
     * Returns before anything is stored. The row is written later, from the server callback, and
     * only if that response succeeds with a non-null first detail entry; otherwise nothing is
     * inserted.
     */
    public static void addPlayHistory(@NonNull String packageName) {
        HiAppLog.i(TAG,"addPlayHistory only packageName： " + packageName);
        getAppDetail(packageName);
    }

    private static void getAppDetail(String packageName) {
        GetDetailByIdReqBean reqBean = new GetDetailByIdReqBean(packageName);
        // The play time is taken here, when the request is sent, and carried in the callback, so
        // the stored lastPlayTime is the request time rather than the time the response arrives.
        ServerAgent.invokeServer(reqBean, new GetDetailByIdResultCallBack(packageName, System.currentTimeMillis()));
    }

    /**
     * Maps each PlayHistory field to a column of the same name, except that the non-adapt type is
     * stored under the adapterType key.
     */
    public static void addPlayHistory(@NonNull PlayHistory playHistory) {
        HiAppLog.i(TAG,"addPlayHistory playHistory packageName： " + playHistory.getPackageName());
        try{
            ContentResolver contentResolver = ApplicationWrapper.getInstance().getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("appId", playHistory.getAppId());
            contentValues.put("status", playHistory.getStatus());
            contentValues.put("lastPlayTime", playHistory.getLastPlayTime());
            contentValues.put("name", playHistory.getName());
            contentValues.put("icon", playHistory.getIcon());
            contentValues.put("memo", playHistory.getMemo());
            contentValues.put("tagName", playHistory.getTagName());
            contentValues.put("packageName", playHistory.getPackageName());
            contentValues.put("adapterType", playHistory.getNonAdaptType());
            contentValues.put("btnDisable", playHistory.getBtnDisable());

            contentResolver.insert(Uri.parse(
                    ProviderConstant.PROVIDER_URI_HEADER + ProviderConstant.AUTHORITY_INTERNAL_PROCESS
                            + File.separator + ProviderConstant.Path.SET_PLAYHISTORY),
                    contentValues);
        } catch (Exception e) {
            HiAppLog.e(TAG,"addPlayHistory insert Exception.");
        }
    }

    /**
     * Keeps the package name and request time so the asynchronous response can be turned into a
     * history row for the right package.
     */
    private static class GetDetailByIdResultCallBack implements IServerCallBack {
        private final String packageName;
        private final long lastUpdateTime;

        public GetDetailByIdResultCallBack(String packageName, long lastUpdateTime) {
            this.packageName = packageName;
            this.lastUpdateTime = lastUpdateTime;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // A failed response is dropped without any log entry; only successful ones are
            // inspected further.
            if (responseBean.isResponseSucc()) {
                GetDetailByIdResBean getDetailByIdResBean = (GetDetailByIdResBean) responseBean;
                if (!ListUtils.isEmpty(getDetailByIdResBean.getDetailInfo_())) {
                    // Only the first detail entry is used, even when the server returns several.
                    GetDetailByIdResBean.DetailInfoBean detailInfoBean = getDetailByIdResBean.getDetailInfo_().get(0);
                    if (detailInfoBean != null) {
                        PlayHistory playHistory = new PlayHistory();
                        playHistory.setAppId(detailInfoBean.getId_());
                        playHistory.setIcon(detailInfoBean.getIcoUri_());
                        playHistory.setName(detailInfoBean.getName_());
                        playHistory.setLastPlayTime(lastUpdateTime);
                        playHistory.setPackageName(packageName);
                        // Falls back to the open count description when the kind name is empty.
                        // For example, an empty kind name with a non-empty open count description
                        // stores that description as the tag.
                        playHistory.setTagName(StringUtils.isEmpty(detailInfoBean.getKindName()) ?
                                detailInfoBean.getOpenCountDesc() : detailInfoBean.getKindName());
                        playHistory.setMemo(detailInfoBean.getComment());
                        playHistory.setNonAdaptType(detailInfoBean.getNonAdaptType_());
                        playHistory.setBtnDisable(detailInfoBean.getBtnDisable_());
                        // Goes through the same insert as a direct call, so an insert failure here
                        // is also only logged.
                        addPlayHistory(playHistory);
                        HiAppLog.i("AppLauncher", "getAppDetail["+packageName+"] success");
                    } else {
                        HiAppLog.e("AppLauncher", "getAppDetail["+packageName+"] DetailInfoBean is empty");
                    }
                } else {
                    HiAppLog.e("AppLauncher", "getAppDetail["+packageName+"] list is empty");
                }
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    /**
     * Returns the rows whose status column equals 0.
     */
    public static List<PlayHistory> getAllHistory() {
        return getHistoryList(0);
    }

    /**
     * Returns the rows whose status column equals 1.
     */
    public static List<PlayHistory> getHistoryIncludeDel() {
        return getHistoryList(1);
    }

    /**
     * historyWanted is the single argument for the status=? selection, so the result holds only
     * rows with exactly that status. The list is never null. It is empty when the cursor is null
     * or has no rows, and after an exception it holds whatever rows were read before the failure.
     */
    private static List<PlayHistory> getHistoryList(int historyWanted){
        List<PlayHistory> hisList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = ApplicationWrapper.getInstance().getContext().getContentResolver().query(
                    Uri.parse(ProviderConstant.PROVIDER_URI_HEADER
                            + ProviderConstant.AUTHORITY_INTERNAL_PROCESS
                            + File.separator + ProviderConstant.Path.GET_PLAYHISTORY),
                    null,
                    ProviderConstant.Selection.STATUS + "=?",
                    new String[]{String.valueOf(historyWanted)},
                    null);

            if (null == cursor || cursor.getCount() <= 0) {
                HiAppLog.w(TAG, "cursor is null or size is zero.");
                return hisList;
            }
            // Every row is read, one entry per row.
            while (cursor.moveToNext()) {
                PlayHistory currentApp = new PlayHistory();
                // Only eight columns are read back, so adapterType and btnDisable, which the
                // insert writes, stay unset on the returned entries.
                currentApp.setPackageName(cursor.getString(cursor.getColumnIndex(
                        "packageName")));
                currentApp.setAppId(cursor.getString(cursor.getColumnIndex(
                        "appId")));
                currentApp.setStatus(cursor.getInt(cursor.getColumnIndex(
                        "status")));
                currentApp.setLastPlayTime(cursor.getLong(cursor.getColumnIndex(
                        "lastPlayTime")));
                currentApp.setName(cursor.getString(cursor.getColumnIndex(
                        "name")));
                currentApp.setIcon(cursor.getString(cursor.getColumnIndex(
                        "icon")));
                currentApp.setMemo(cursor.getString(cursor.getColumnIndex(
                        "memo")));
                currentApp.setTagName(cursor.getString(cursor.getColumnIndex(
                        "tagName")));
                hisList.add(currentApp);
                HiAppLog.i(TAG, "packageName: " + currentApp.getPackageName()
                        + ", appId: " + currentApp.getAppId()
                        + ", tagname: " + currentApp.getTagName()
                        + ", status: " + currentApp.getStatus()
                        + ", name: " + currentApp.getName()
                        + ", memo:" + currentApp.getMemo()
                        + ", time:" + currentApp.getLastPlayTime()
                        + ", icon:" + currentApp.getIcon());
            }
            return hisList;
        } catch (Exception e) {
            HiAppLog.e(TAG, "getCurrentAppInfo cursor query exception.");
        } finally {
            // The cursor is closed on every path, including the early return and the exception
            // path, and a failure while closing is only logged.
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    HiAppLog.i(TAG, "getCurrentAppInfo cursor close exception.");
                }
            }
        }

        return hisList;
    }

    /**
     * Scans the status-1 list in cursor order and returns the first entry with this package name
     * and a non-empty appId. Entries without an appId are skipped. Returns null when nothing
     * matches or the query fails.
     */
    public static PlayHistory getHistoryIncludeDel(@NonNull String packageName) {
        List<PlayHistory> playHistories = getHistoryIncludeDel();
        for (PlayHistory playHistory : playHistories) {
            if (packageName.equals(playHistory.getPackageName()) && !TextUtils.isEmpty(playHistory.getAppId())) {
                HiAppLog.i(TAG, "get appid from history:" + playHistory.getAppId());
                return playHistory;
            }
        }
        return null;
    }

}
