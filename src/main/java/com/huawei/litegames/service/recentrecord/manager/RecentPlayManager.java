/*
 * Builds the list of recently played fast-app games and saves their server details as play
 * history. queryRecentPlayRecord clears the shared static list and, when the fast app package
 * reports a version code above zero, asks the server for that package's accepted signatures. Only
 * if the local signature's hash matches one of them does it read the fast app's content provider,
 * keep rows whose service type is 1, and join their package names into one batch detail request.
 * The response callback turns each returned app into a PlayHistory and inserts it, taking the last
 * play time from the matching provider record.
 */
package com.huawei.litegames.service.recentrecord.manager;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util.Base64;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailRequest;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailResponse;
import com.tortetia.litegames.PlayHistoryManager;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.appmarket.service.settings.bean.appsigns.AppSign;
import com.huawei.appmarket.service.settings.bean.appsigns.QueryAppSignsReq;
import com.huawei.appmarket.service.settings.bean.appsigns.QueryAppSignsResp;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.BasePackageUtils;
import com.huawei.litegames.service.recentrecord.bean.RecentPlayRecord;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.sign.HiPkgSignManager;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayManager {
    private static final String TAG = "RecentPlayManager";

    private static final String URI = "content://com.huawei.fastapp.provider.open/packageRecordList";

    private static final String FAST_APP_NAME = "com.huawei.fastapp";

    private static final String APP_PACKAGE_NAME = "app_package_name";

    private static final String APP_NAME = "app_name";

    private static final String APP_SERVICE_TYPE = "app_service_type";

    private static final String APP_VERSION = "app_version";

    private static final String APP_VERSION_NAME = "app_version_name";

    private static final String APP_LAST_USE_TIME = "app_last_use_time";

    private static final int IS_GAME_VALUE = 1;

    private static RecentPlayManager mInstance = null;

    /**
     * Shared by the singleton and every caller of getRecentPlayRecordList, which gets this same
     * list object; it is cleared on each query and refilled only after the signature check passes.
     */
    private static final List<RecentPlayRecord> RECENT_PLAY_RECORD_LIST = new ArrayList<>();

    /**
     * Handles the batch detail response, merging server app data with the provider's last-use
     * times taken from the records captured at request time.
     */
    private static class AppsControlledCallback implements IServerCallBack {
        private final List<RecentPlayRecord> recentPlayRecordList;

        public AppsControlledCallback(List<RecentPlayRecord> recentPlayRecordList) {
            // Keeps a copy, so the matching below reads the list's contents as they were when
            // the request was sent.
            this.recentPlayRecordList = new ArrayList<>(recentPlayRecordList);
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Anything other than a zero response code, a zero return code and a
            // BatchAppDetailResponse ends the callback without writing history.
            if (responseBean.getResponseCode() != 0 || responseBean.getRtnCode_() != 0
                    || !(responseBean instanceof BatchAppDetailResponse)) {
                return;
            }

            List<BatchAppDetailResponse.AppControlledInfo> appList = ((BatchAppDetailResponse) responseBean).getAppList();
            if (appList != null && appList.size() > 0) {
                HiAppLog.i(TAG, "getAppDetail notifyResult size:" + appList.size());
                for (BatchAppDetailResponse.AppControlledInfo controlledInfo : appList) {
                    PlayHistory history = new PlayHistory();
                    history.setName(controlledInfo.getName());
                    history.setPackageName(controlledInfo.getPackage());
                    history.setIcon(controlledInfo.getIcoUri());
                    history.setAppId(controlledInfo.getId());
                    // Falls back to the open count text when the kind name is empty, so the tag
                    // never depends on a blank kind name.
                    history.setTagName(
                            StringUtils.isEmpty(controlledInfo.getKindName()) ? controlledInfo.getOpenCountDesc()
                                    : controlledInfo.getKindName());
                    history.setMemo(controlledInfo.getComment());
                    history.setNonAdaptType(controlledInfo.getNonAdaptType());
                    history.setBtnDisable(controlledInfo.getBtnDisable());
                    // Every record with the same package and a non-empty time overwrites the play
                    // time, so the last such record wins; with no match the play time is left
                    // unset.
                    for (RecentPlayRecord recentRecord : recentPlayRecordList) {
                        if (recentRecord.getPackageName().equals(controlledInfo.getPackage()) &&
                                !StringUtils.isEmpty(recentRecord.getLastUseTime())) {
                            // Defaults to the current time, so a stored value such as "abc" that
                            // fails to parse still gives a play time, while "12345" gives 12345.
                            long lastUseTime = System.currentTimeMillis();
                            try {
                                lastUseTime = Long.parseLong(recentRecord.getLastUseTime());
                            } catch (Exception e) {
                                HiAppLog.i(TAG, "getAppDetail notifyResult getLastUseTime exception");
                            }
                            history.setLastPlayTime(lastUseTime);
                        }
                    }
                    PlayHistoryManager.insert(history);
                }
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    public static synchronized RecentPlayManager getInstance() {
        if (mInstance == null) {
            mInstance = new RecentPlayManager();
        }
        return mInstance;
    }

    /**
     * Reads every remaining row and appends the game rows to the shared list without clearing it
     * first. Any exception stops the loop, keeps the records already added, and the cursor is
     * still closed in finally.
     */
    private void processCursor(Cursor cursor) {
        HiAppLog.d(TAG, "processCursor start");
        try {
            while (cursor.moveToNext()) {
                int serviceType = cursor.getInt(cursor.getColumnIndex(APP_SERVICE_TYPE));
                if (serviceType == IS_GAME_VALUE) {
                    RecentPlayRecord record = new RecentPlayRecord();
                    record.setPackageName(cursor.getString(cursor.getColumnIndex(APP_PACKAGE_NAME)));
                    record.setAppName(cursor.getString(cursor.getColumnIndex(APP_NAME)));
                    record.setVersionName(cursor.getString(cursor.getColumnIndex(APP_VERSION_NAME)));
                    record.setVersionCode(cursor.getInt(cursor.getColumnIndex(APP_VERSION)));
                    record.setLastUseTime(cursor.getString(cursor.getColumnIndex(APP_LAST_USE_TIME)));

                    RECENT_PLAY_RECORD_LIST.add(record);
                }
            }
            HiAppLog.d(TAG, "processCursor result size = " + RECENT_PLAY_RECORD_LIST.size());
        } catch (Exception e) {
            HiAppLog.e(TAG, "processCursor error!", e);
        } finally {
            cursor.close();
        }
    }

    public List<RecentPlayRecord> getRecentPlayRecordList() {
        return RECENT_PLAY_RECORD_LIST;
    }

    /**
     * Starts the whole refresh chain; the list stays empty until the asynchronous signature
     * callback fills it, so callers reading it right after this call see no records.
     */
    public void queryRecentPlayRecord() {
        HiAppLog.d(TAG, "queryRecentPlayRecord");

        RECENT_PLAY_RECORD_LIST.clear();

        int versionCode =
                BasePackageUtils.getVersionCode(ApplicationWrapper.getInstance().getContext(), FAST_APP_NAME);
        if (versionCode > 0) {
            checkFastAppSign();
        }
    }

    /**
     * Passes the fast app package name in the selection position with no projection, so all
     * provider columns come back; returns null if the query throws.
     */
    private Cursor queryRecentPlayRecordCursor() {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(URI);
            cursor = ApplicationWrapper.getInstance().getContext().getContentResolver().query(uri, null,
                    FAST_APP_NAME, null, null);
        } catch (Exception e) {
            HiAppLog.e(TAG, "queryRecentPlayRecordCursor error");
        }
        return cursor;
    }

    /**
     * Verifies the fast app before trusting its provider data. Only the first AppSign in the
     * server list is compared, and any exception during signing or reading is logged and stops the
     * refresh.
     */
    private void checkFastAppSign() {
        QueryAppSignsReq queryAppSignsRequest = new QueryAppSignsReq(FAST_APP_NAME);
        ServerAgent.invokeServer(queryAppSignsRequest, new IServerCallBack() {
            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }

            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                if (responseBean.isResponseSucc()) {
                    QueryAppSignsResp querySignResponse = (QueryAppSignsResp) responseBean;
                    List<AppSign> list = querySignResponse.getList_();
                    if (!ListUtils.isEmpty(list)) {
                        AppSign appSign = list.get(0);
                        try {
                            byte[] signArray = HiPkgSignManager
                                    .getInstalledAPPSignature(ApplicationWrapper.getInstance().getContext(),
                                            FAST_APP_NAME);
                            // The local signature bytes are Base64-encoded and then hashed with
                            // SHA-256, so the server's entries must be in that same form to match.
                            String signString = SHA.sha256Encrypt(Base64.encode(signArray));
                            boolean checkResult = checkSign(signString, appSign);
                            HiAppLog.i(TAG, "check FastApp sign:" + checkResult);
                            if (checkResult == true) {
                                Cursor cursor = queryRecentPlayRecordCursor();
                                if (cursor != null) {
                                    processCursor(cursor);
                                }
                                // Runs even when the cursor was null; the list was cleared at the
                                // start of the query, so an empty list then sends no request.
                                saveQuickAppRecordData();
                            }
                        } catch (Exception e) {
                            HiAppLog.w(TAG, "check Fastapp Signature error");
                        }
                    }
                }
            }
        });
    }

    /**
     * Joins the package names with commas in list order, for example records a, b and c give
     * "a,b,c", then requests details for all of them in one call.
     */
    private void saveQuickAppRecordData() {
        RecentPlayManager recentPlayManager = RecentPlayManager.getInstance();
        List<RecentPlayRecord> recentPlayRecordList = recentPlayManager.getRecentPlayRecordList();
        if (!ListUtils.isEmpty(recentPlayRecordList)) {
            String pkgList = null;
            for (int i = 0; i < recentPlayRecordList.size(); i++) {
                RecentPlayRecord record = recentPlayRecordList.get(i);
                if (i != 0) {
                    // pkgList was set by the first iteration, so later ones only append a comma
                    // and the next name.
                    pkgList = pkgList + "," + record.getPackageName();
                } else {
                    pkgList = record.getPackageName();
                }
            }
            HiAppLog.i(TAG, "getAppDetail pkgList:" + pkgList);
            getAppDetail(pkgList, recentPlayRecordList);
        }
    }

    /**
     * Returns true as soon as any server signature string equals the computed one exactly; a null
     * or empty signature list gives false.
     */
    private boolean checkSign(String sign, AppSign appSign) {
        List<String> signs = appSign.getSigns_();
        if (!ListUtils.isEmpty(signs)) {
            for (String signOne : signs) {
                if (sign.equals(signOne)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void getAppDetail(String autoManaged, List<RecentPlayRecord> recentPlayRecordList) {
        // Sends the comma-joined package list with a second argument of 2; the callback keeps its
        // own copy of the records for matching the play times.
        ServerAgent.invokeServer(BatchAppDetailRequest.create(autoManaged, 2), new AppsControlledCallback(recentPlayRecordList));
    }
}
