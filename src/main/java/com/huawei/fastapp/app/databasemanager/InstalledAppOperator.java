/*
 * Moves installed-app records between the content provider's installed app table and
 * InstalledAppItem objects, using the package name as the key for every write. Each query asks the
 * contentResolver inherited from BaseOperator for a cursor, passes it to readAppsFromCursor to
 * fill a fresh list, and closes it in a finally block. A SQLException or SecurityException is
 * logged, and the caller then gets an empty list, null or 0. Writes either check isRecordExist and
 * then insert or update, or update fixed columns directly. insertOrUpdateApps, queryByAppId and
 * queryByPackageName are synchronized on the operator instance; the other methods are not.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.storage.database.ProviderContract;
import com.huawei.fastapp.app.utils.ExceptionUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the installed app table through the content resolver.
 */
public class InstalledAppOperator extends BaseOperator {
    /**
     * Used as the log tag and also passed as the caller name to the insert and update helpers, so
     * the helpers' log lines name this operator.
     */
    private static final String TAG = "InstallAppOperator";

    /**
     * Package-private, so instances come from within this package; the resolver handed to
     * BaseOperator is the contentResolver field that every query below uses.
     */
    InstalledAppOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Appends one item per cursor row to the caller's list and never clears or closes anything, so
     * each query method owns its cursor and closes it itself. A null or empty cursor logs and
     * returns, leaving result unchanged, which the callers then read as no match.
     */
    private void readAppsFromCursor(Cursor cursor, @NonNull List<InstalledAppItem> result) {
        if (cursor == null) {
            FastLogUtils.eF(TAG, "iteratorInstalledAppCursor the cursor is null");
            return;
        }
        if (cursor.getCount() <= 0) {
            FastLogUtils.iF(TAG, "iteratorInstalledAppCursor the cursor is empty");
            return;
        }
        // getColumnIndex returns -1 for a column missing from the cursor. Looking each index up
        // once before the loop avoids a name lookup per row.
        int indexAppPkgName = cursor.getColumnIndex("app_package_name");
        int indexAppId = cursor.getColumnIndex("app_id");
        int indexAppName = cursor.getColumnIndex("app_name");
        int indexPermissionReasons = cursor.getColumnIndex("permission_reasons");
        int indexVersion = cursor.getColumnIndex("app_version");
        int indexShortCutExist = cursor.getColumnIndex("app_shortcut_exist");
        int indexShortCutRemindCreate =
                cursor.getColumnIndex("app_shortcut_is_remind_create");
        int indexLoadPath = cursor.getColumnIndex("app_load_path");
        int indexLoadCachePath = cursor.getColumnIndex("app_load_cache_path");
        int indexLoaPathHash = cursor.getColumnIndex("app_load_path_hash");
        int indexCertHash = cursor.getColumnIndex("app_certificate_hash");
        int indexLastUseTime = cursor.getColumnIndex("app_last_use_time");
        int indexAppIcon = cursor.getColumnIndex("app_icon");
        int indexTopExist = cursor.getColumnIndex("app_top_exist");
        int indexLastTopTime = cursor.getColumnIndex("app_last_top_time");
        int indexVersionName = cursor.getColumnIndex("app_version_name");
        int indexAppIconProcess = cursor.getColumnIndex("app_icon_process");
        int indexAppRpkType = cursor.getColumnIndex("rpk_type");
        int indexAppType = cursor.getColumnIndex("app_type");
        int indexIsPlugin = cursor.getColumnIndex("is_plugin");
        int indexAppNeedUpdate = cursor.getColumnIndex("app_need_update");
        int indexAppShortCutUsedTimes =
                cursor.getColumnIndex("app_shortcutused_times");
        int indeAppSignatureHash = cursor.getColumnIndex("app_signature_hash");
        int indexAppDetailType = cursor.getColumnIndex("app_detail_type");
        int indexShowDetailUrl = cursor.getColumnIndex("app_show_detail_url");
        int indexExemptionType = cursor.getColumnIndex("app_exemption_type");
        int indexMinPlatformVersion = cursor.getColumnIndex("min_platform_version");
        int indexIconUrl = cursor.getColumnIndex("icon_url");
        int indexServiceType = cursor.getColumnIndex("app_service_type");
        int indexCertValidityTime =
                cursor.getColumnIndex("app_certificate_validity_time");
        int indexCertValidityIsFirst =
                cursor.getColumnIndex("app_certificate_validity_is_first");
        int indexFappChannelId = cursor.getColumnIndex("hw_fapp_channel_id");
        int indexCallback = cursor.getColumnIndex("callback");
        int indexLeagueAppId = cursor.getColumnIndex("league_app_id");
        int indexTagName = cursor.getColumnIndex("tag_name");
        try {
            while (cursor.moveToNext()) {
                InstalledAppItem appItem = new InstalledAppItem();
                appItem.setPackageName(cursor.getString(indexAppPkgName));
                appItem.setAppId(cursor.getString(indexAppId));
                appItem.setAppName(cursor.getString(indexAppName));
                // Permission reasons are stored as one JSON text column and turned into a map here
                // by FastUtils.jsonStringToMap, so writes must store them in that JSON form.
                appItem.setPermissionReasons(FastUtils.jsonStringToMap(cursor.getString(indexPermissionReasons)));
                // Flags such as shortcut existence, top status, plugin and need-update are read as
                // ints and passed on as ints, not as booleans; the two times are read as longs.
                appItem.setAppVersion(cursor.getInt(indexVersion));
                appItem.setShortcutExist(cursor.getInt(indexShortCutExist));
                appItem.setShortcutIsRemindCreate(cursor.getInt(indexShortCutRemindCreate));
                appItem.setLoadPath(cursor.getString(indexLoadPath));
                appItem.setLoadCachePath(cursor.getString(indexLoadCachePath));
                appItem.setLoadPathHash(cursor.getString(indexLoaPathHash));
                appItem.setCertificateHash(cursor.getString(indexCertHash));
                appItem.setLastUseTime(cursor.getLong(indexLastUseTime));
                appItem.setIcon(cursor.getString(indexAppIcon));
                appItem.setTopExist(cursor.getInt(indexTopExist));
                appItem.setLastTopTime(cursor.getLong(indexLastTopTime));
                appItem.setVersionName(cursor.getString(indexVersionName));
                appItem.setIconProcess(cursor.getString(indexAppIconProcess));
                appItem.setRpkType(cursor.getInt(indexAppRpkType));
                appItem.setAppType(cursor.getString(indexAppType));
                appItem.setPlugin(cursor.getInt(indexIsPlugin));
                appItem.setNeedUpdate(cursor.getInt(indexAppNeedUpdate));
                appItem.setShortcutUsedTimes(cursor.getInt(indexAppShortCutUsedTimes));
                appItem.setSignatureHash(cursor.getString(indeAppSignatureHash));
                appItem.setDetailType(cursor.getInt(indexAppDetailType));
                appItem.setShowDetailUrl(cursor.getString(indexShowDetailUrl));
                appItem.setExemptionType(cursor.getInt(indexExemptionType));
                appItem.setMinPlatformVersion(cursor.getInt(indexMinPlatformVersion));
                appItem.setIconUrl(cursor.getString(indexIconUrl));
                appItem.setCertificateValidityTime(cursor.getLong(indexCertValidityTime));

                appItem.setCertificateValidityIsFirst(cursor.getInt(indexCertValidityIsFirst));
                appItem.setChannelId(cursor.getString(indexFappChannelId));
                appItem.setCallback(cursor.getString(indexCallback));
                // Only service type, league app id and tag name are guarded against a -1 index, so
                // these three columns may be absent from the cursor and the item then keeps
                // whatever value it had when constructed.
                if (indexServiceType != -1) {
                    appItem.setServiceType(cursor.getInt(indexServiceType));
                }
                if (indexLeagueAppId != -1) {
                    appItem.setLeagueAppId(cursor.getString(indexLeagueAppId));
                }
                if (indexTagName != -1) {
                    appItem.setTagName(cursor.getString(indexTagName));
                }
                result.add(appItem);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException while reading stops the loop but keeps the items already
            // added, so a caller can receive a partial list with no sign other than this log line.
            FastLogUtils.iF(TAG, " request cursor value is wrong !!", e);
        }
    }

    /**
     * remove installed app by package name
     *
     * @param packageName app package name
     */
    public void removeByPackageName(String packageName) {
        // Only calls deleteRecord when a row with this package name exists, so a missing package
        // leaves the table untouched. The check and the delete are two separate provider calls,
        // and this method is not synchronized.
        Uri uri = ProviderContract.InstalledAppInfoContract.contentUri;
        if (isRecordExist(uri, "app_package_name", packageName)) {
            deleteRecord(uri, "app_package_name", packageName);
        }
    }

    /**
     * insert or update apps into database
     *
     * @param items app information list
     */
    synchronized void insertOrUpdateApps(List<InstalledAppItem> items) {
        FastLogUtils.i(TAG, "insertOrUpdateInstalledApp start");
        // A null or empty list is logged and ignored; nothing is written.
        if (items == null || items.isEmpty()) {
            FastLogUtils.e(TAG, "insertOrUpdateInstalledApp, info is empty.");
            return;
        }
        for (InstalledAppItem item : items) {
            // Items without a package name are skipped, because the package name is the key both
            // for the existence check and for the update.
            if (TextUtils.isEmpty(item.getPackageName())) {
                FastLogUtils.e(TAG, "insertOrUpdateInstalledApp, ignore this app item.");
                continue;
            }
            Uri uri = ProviderContract.InstalledAppInfoContract.contentUri;
            // Chooses update when a row with this package name exists and insert otherwise, so
            // calling twice with the same item gives one row. Because the method is synchronized,
            // two calls on one instance cannot both find a package absent and both insert it.
            if (isRecordExist(uri, "app_package_name", item.getPackageName())) {
                updateRecordWithCaller(uri,
                        "app_package_name",
                        item.getPackageName(),
                        item.toContentValues(), TAG);
            } else {
                insertRecordWithCaller(uri, item.toContentValues(), TAG);
            }
        }
        FastLogUtils.i(TAG, "insertOrUpdateInstalledApp end");
    }

    /**
     * query installed app by app id
     *
     * @param appId app id
     * @return app information
     */
    synchronized InstalledAppItem queryByAppId(String appId) {
        // A null or empty app id returns null at once, without querying.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        Cursor cursor = null;
        List<InstalledAppItem> itemList = new ArrayList<>();
        try {
            // A null projection asks for all columns, and the app id is bound through the ?
            // placeholder rather than joined into the selection text.
            cursor = contentResolver.query(ProviderContract.InstalledAppInfoContract.contentUri,
                    null,
                    "app_id=?",
                    new String[]{appId},
                    null);
            readAppsFromCursor(cursor, itemList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "queryInstalledAppByAppId sql exception. ");
            FastLogUtils.d(TAG, ExceptionUtils.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null covers both no match and a query error. With no sort order, if several rows share
        // the app id, the first row the provider returns is the one given back.
        if (itemList.isEmpty()) {
            FastLogUtils.eF(TAG, "queryInstalledAppByAppId, info is empty.");
            return null;
        }
        return itemList.get(0);
    }

    /**
     * query application used less frequently
     *
     * @param limit limit query number
     * @return query application list
     */
    @NonNull
    public List<InstalledAppItem> queryLeastRecentlyUsedApps(int limit) {
        Cursor cursor = null;
        List<InstalledAppItem> itemList = new ArrayList<>();
        try {
            // The limit is appended to the sort-order string. For example, limit 5 gives
            // "app_last_use_time ASC LIMIT 5", which asks for the five non-plugin apps with the
            // oldest last-use times.
            cursor = contentResolver.query(ProviderContract.InstalledAppInfoContract.contentUri,
                    null,
                    "is_plugin=?",
                    new String[]{"0"},
                    "app_last_use_time ASC LIMIT " + limit);
            readAppsFromCursor(cursor, itemList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "queryInstalledAppInfo sql exception.");
            FastLogUtils.i(TAG, ExceptionUtils.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: a query error or an empty result both yield an empty list.
        return itemList;
    }

    /**
     * query application from database by package name
     *
     * @param pkgName package name
     * @return application information
     */
    synchronized InstalledAppItem queryByPackageName(String pkgName) {
        Cursor cursor = null;
        List<InstalledAppItem> itemList = new ArrayList<>();
        // The empty-name check comes before any provider call; a null or empty name returns null.
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.eF(TAG, "packageName is null");
            return null;
        }
        try {
            cursor = contentResolver.query(ProviderContract.InstalledAppInfoContract.contentUri,
                    null,
                    "app_package_name=?",
                    new String[]{pkgName},
                    null);
            readAppsFromCursor(cursor, itemList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "queryInstalledAppByPkgName sql exception. ");
            FastLogUtils.d(TAG, ExceptionUtils.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (itemList.isEmpty()) {
            // Unlike the app-id lookup, this log names the package that was not found.
            FastLogUtils.eF(TAG, "queryInstalledAppByPkgName: " + pkgName + ", info is empty.");
            return null;
        }
        return itemList.get(0);
    }

    /**
     * query all apps from database
     *
     * @return query result
     */
    @NonNull
    List<InstalledAppItem> queryAllApps() {
        Cursor cursor = null;
        List<InstalledAppItem> itemList = new ArrayList<>();
        try {
            // No selection and no sort order: every row, plugins included, in the order the
            // provider returns them.
            cursor = contentResolver.query(ProviderContract.InstalledAppInfoContract.contentUri, null, null, null, null);
            readAppsFromCursor(cursor, itemList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "queryInstalledAppInfo sql exception. ");
            FastLogUtils.i(TAG, ExceptionUtils.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * query apps by recently used
     *
     * @return query result
     */
    @NonNull
    public List<InstalledAppItem> queryNonPluginAppsByRecentUse() {
        Cursor cursor = null;
        List<InstalledAppItem> itemList = new ArrayList<>();
        try {
            // Only non-plugin rows (is_plugin stored as 0), newest last use first, with no limit.
            cursor = contentResolver.query(ProviderContract.InstalledAppInfoContract.contentUri,
                    null,
                    "is_plugin=?",
                    new String[]{"0"},
                    "app_last_use_time DESC");
            readAppsFromCursor(cursor, itemList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "queryInstalledAppInfo sql exception.");
            FastLogUtils.i(TAG, ExceptionUtils.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * query apps by recently used
     *
     * @param limit limit query number
     * @return query result
     */
    @NonNull
    public List<InstalledAppItem> queryRecentlyUsedApps(int limit) {
        Cursor cursor = null;
        List<InstalledAppItem> itemList = new ArrayList<>();
        try {
            // Same filter and order as queryNonPluginAppsByRecentUse but capped; for example,
            // limit 3 builds "app_last_use_time DESC LIMIT 3", giving the three most recently used
            // non-plugin apps.
            cursor = contentResolver.query(ProviderContract.InstalledAppInfoContract.contentUri,
                    null,
                    "is_plugin=?",
                    new String[]{"0"},
                    "app_last_use_time DESC LIMIT " + limit);
            readAppsFromCursor(cursor, itemList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "queryInstalledAppInfo sql exception.");
            FastLogUtils.i(TAG, ExceptionUtils.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * count installed apps that are not plugins
     *
     * @return number of apps, 0 on a query error
     */
    public int countNonPluginApps() {
        Cursor cursor = null;
        try {
            // Counts non-plugin rows by running the full query and taking the cursor's row count.
            cursor = contentResolver.query(ProviderContract.InstalledAppInfoContract.contentUri,
                    null,
                    "is_plugin=?",
                    new String[]{"0"},
                    "");
            if (cursor == null) {
                return 0;
            }
            // getCount is evaluated before the finally block closes the cursor, so the count
            // returned is still valid.
            return cursor.getCount();
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG, "queryInstalledAppInfo sql exception.");
            FastLogUtils.i(TAG, ExceptionUtils.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after a caught exception; a null cursor already returned 0 above.
        return 0;
    }

    /**
     * update application by field
     *
     * @param itemList     app info list
     * @param kindCallBack update key list
     */
    public void updateAppFields(List<InstalledAppItem> itemList, ArrayList<String> kindCallBack) {
        // Each string in kindCallBack names a column to copy from the item. Only icon_url,
        // app_service_type and league_app_id are recognized; any other name is logged and skipped.
        FastLogUtils.i(TAG, "updateInstalledAppInfo start");
        // A null or empty item list is logged and ignored.
        if (itemList == null || itemList.isEmpty()) {
            FastLogUtils.e(TAG, "updateInstallAppIconUrl, info is empty.");
            return;
        }
        for (InstalledAppItem item : itemList) {
            // Items without a package name are skipped, since it is the key used by updateRecord.
            if (TextUtils.isEmpty(item.getPackageName())) {
                FastLogUtils.e(TAG, "updateInstallAppIconUrl, ignore this app item.");
                continue;
            }
            // Values are rebuilt for each item. For example, with kinds ["icon_url",
            // "league_app_id"] each row gets those two columns set from its item. A repeated kind
            // just puts the same key again.
            ContentValues values = new ContentValues();
            for (String kind : kindCallBack) {
                if (kind.equals("icon_url")) {
                    values.put("icon_url", item.getIconUrl());
                } else if (kind.equals("app_service_type")) {
                    values.put("app_service_type", item.getServiceType());
                } else if (kind.equals("league_app_id")) {
                    values.put("league_app_id", item.getLeagueAppId());
                } else {
                    FastLogUtils.e(TAG, "updateInstalledAppInfo other case");
                }
            }
            // Unlike insertOrUpdateApps, this only updates: a package with no existing row is not
            // created here.
            updateRecord(ProviderContract.InstalledAppInfoContract.contentUri,
                    "app_package_name",
                    item.getPackageName(),
                    values);
        }
        FastLogUtils.i(TAG, "updateInstalledAppInfo end");
    }

    /**
     * Writes only the app_icon_process column of each item's row, keyed by package name. A null or
     * empty list is logged and ignored, items without a package name are skipped, and rows that do
     * not exist are not created.
     */
    void updateProcessedIcons(List<InstalledAppItem> items) {
        if (items == null || items.isEmpty()) {
            FastLogUtils.e(TAG, "updateProcessedInstalledAppIcon, info is empty.");
            return;
        }
        for (InstalledAppItem item : items) {
            if (TextUtils.isEmpty(item.getPackageName())) {
                FastLogUtils.e(TAG, "updateProcessedInstalledAppIcon, ignore this app item.");
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("app_icon_process", item.getIconProcess());
            updateRecord(ProviderContract.InstalledAppInfoContract.contentUri,
                    "app_package_name",
                    item.getPackageName(),
                    values);
        }
    }
}
