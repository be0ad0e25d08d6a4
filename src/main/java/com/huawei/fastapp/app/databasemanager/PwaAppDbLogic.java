/*
 * Stores PWA app records in the pwa_app table, one row per manifest_url, through a DBHelper and
 * the BaseDbLogic helpers. Each lookup reads the whole table through queryAllPwaApps and
 * parsePwaAppCursor, ordered by update_time ascending, then scans it in memory. The first match is
 * therefore the earliest-updated row. Rows with an empty manifest URL are skipped by the writer
 * and by both lookups.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.fastapp.app.storage.database.DBHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PwaAppDbLogic extends BaseDbLogic {
    private static final String TAG = "PwaAppDbLogic";

    private DBHelper dbHelper;

    private Context appContext;

    public PwaAppDbLogic(Context appContext) {
        if (appContext == null) {
            return;
        }
        // The context is kept as given, and only the helper is built from the application context.
        // With a null context dbHelper stays null and queryAllPwaApps returns an empty list.
        this.appContext = appContext;
        dbHelper = new DBHelper(this.appContext.getApplicationContext());
    }

    /**
     * 通过packageName获取pwaAppInfo
     *
     * @param packageName packageName
     * @return pwaAppInfo
     */
    public PwaAppItem queryPwaAppByPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PwaAppItem pwaAppInfo = null;
        // queryAllPwaApps yields null after an SQLException and an empty list without a helper, so
        // both cases are treated as no match.
        List<PwaAppItem> pwaAppList = queryAllPwaApps();
        if (pwaAppList == null || pwaAppList.isEmpty()) {
            FastLogUtils.d(TAG, "queryPwaAppInfo, info is empty.");
            return null;
        }
        for (PwaAppItem appInfo : pwaAppList) {
            // Rows without a manifest URL are never returned, even when their package name
            // matches.
            if (TextUtils.isEmpty(appInfo.getManifestUrl())) {
                continue;
            }
            if (appInfo.getPackageName().equals(packageName)) {
                pwaAppInfo = appInfo;
                break;
            }
        }
        return pwaAppInfo;
    }

    /**
     * 通过manifestUrl获取pwaAppInfo
     *
     * @param manifestUrl manifestUrl
     * @return pwaAppInfo
     */
    public PwaAppItem queryPwaAppByManifestUrl(String manifestUrl) {
        if (TextUtils.isEmpty(manifestUrl)) {
            return null;
        }
        PwaAppItem pwaAppInfo = null;
        List<PwaAppItem> pwaAppList = queryAllPwaApps();
        if (pwaAppList == null || pwaAppList.isEmpty()) {
            FastLogUtils.d(TAG, "queryPwaAppInfo, info is empty.");
            return null;
        }
        for (PwaAppItem appInfo : pwaAppList) {
            if (TextUtils.isEmpty(appInfo.getManifestUrl())) {
                continue;
            }
            // The loop stops at the first match, which is the earliest by update_time.
            if (appInfo.getManifestUrl().equals(manifestUrl)) {
                pwaAppInfo = appInfo;
                break;
            }
        }
        return pwaAppInfo;
    }

    /**
     * 查询全部pwa应用
     *
     * @return List pwaApps
     */
    public List<PwaAppItem> queryAllPwaApps() {
        if (dbHelper == null) {
            return Collections.emptyList();
        }

        // Stays null if the query throws, and that null is what the caller receives.
        List<PwaAppItem> returnList = null;

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("pwa_app", null, null, null,
                    null, null, "update_time ASC", null);
            returnList = parsePwaAppCursor(cursor);
        } catch (SQLException exception) {
            FastLogUtils.e(TAG, "queryAllOrderByPosition sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnList;
    }

    /**
     * 更新或插入pwa应用
     *
     * @param pwaAppInfos   pwaAppInfos
     */
    public void insertOrUpdatePwaApps(List<PwaAppItem> pwaAppInfos) {
        if (dbHelper == null || CollectionUtil.isEmpty(pwaAppInfos)) {
            FastLogUtils.e(TAG, "insertOrUpdateMyApp, info is empty.");
            return;
        }

        for (PwaAppItem info : pwaAppInfos) {
            if (TextUtils.isEmpty(info.getManifestUrl())) {
                FastLogUtils.e(TAG, "insertOrUpdatePwaApp, ManifestUrl is null.");
                continue;
            }

            // manifest_url is the key: a row with the same URL is updated with all of the item's
            // values, and otherwise a new row is inserted.
            if (isRecordExist(dbHelper.getReadableDatabase(), "pwa_app",
                    "manifest_url", info.getManifestUrl())) {
                updateRecordByKey(dbHelper.getWritableDatabase(), "pwa_app",
                        "manifest_url", info.getManifestUrl(),
                        info.toContentValues());
                FastLogUtils.d(TAG, "insertOrUpdateMyApp---update---success->" + info.getAppName());
            } else {
                insertRecord(dbHelper.getWritableDatabase(), "pwa_app",
                        info.toContentValues());
                FastLogUtils.d(TAG, "insertOrUpdateMyApp---insert---success->" + info.getAppName());
            }
        }
    }

    private List<PwaAppItem> parsePwaAppCursor(Cursor cursor) {
        // Always returns a new list, empty for a null or empty cursor, so a null from
        // queryAllPwaApps comes only from an exception.
        List<PwaAppItem> returnList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0) {
            FastLogUtils.e(TAG, "iteratorRpkHistoryCursor the cursor is empty");
            return returnList;
        }

        int manifestUrlIndex = cursor.getColumnIndex("manifest_url");
        int webPageUrlIndex = cursor.getColumnIndex("web_page_url");
        int manifestJsonIndex = cursor.getColumnIndex("manifest_json");
        int packageNameIndex = cursor.getColumnIndex("package_name");
        int appNameIndex = cursor.getColumnIndex("app_name");
        int iconIndex = cursor.getColumnIndex("icon");
        int appVersionIndex = cursor.getColumnIndex("app_version");
        int hostApkNameIndex = cursor.getColumnIndex("host_apk_name");
        int hostApkVersionIndex = cursor.getColumnIndex("host_apk_version");
        // Indexes are looked up once for all rows. update_time is read as a long and app_version
        // as an int.
        int updateTimeIndex = cursor.getColumnIndex("update_time");

        while (cursor.moveToNext()) {
            PwaAppItem pwaAppInfo = new PwaAppItem();
            pwaAppInfo.setManifestUrl(cursor.getString(manifestUrlIndex));
            pwaAppInfo.setWebPageUrl(cursor.getString(webPageUrlIndex));
            pwaAppInfo.setManifestJson(cursor.getString(manifestJsonIndex));
            pwaAppInfo.setPackageName(cursor.getString(packageNameIndex));
            pwaAppInfo.setAppName(cursor.getString(appNameIndex));
            pwaAppInfo.setIcon(cursor.getString(iconIndex));
            pwaAppInfo.setAppVersion(cursor.getInt(appVersionIndex));
            pwaAppInfo.setHostApkName(cursor.getString(hostApkNameIndex));
            pwaAppInfo.setHostApkVersion(cursor.getString(hostApkVersionIndex));
            pwaAppInfo.setUpdateTime(cursor.getLong(updateTimeIndex));
            pwaAppInfo.setAppName(cursor.getString(appNameIndex));
            returnList.add(pwaAppInfo);
        }

        return returnList;
    }
}
