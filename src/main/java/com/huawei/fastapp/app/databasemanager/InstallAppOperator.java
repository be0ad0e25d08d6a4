/*
 * Reads and writes rows of the installed-app table through the ContentResolver held by
 * BaseOperator, always at DataModel.InstalledAppColumns.contentUri and mostly keyed by the
 * app_package_name column. List queries and the single-row lookups by app id and package name
 * share one pattern: run a query, hand the cursor to fillItemsFromCursor to build InstalledAppItem
 * objects, catch and log SQLException or SecurityException, and close the cursor in finally. On
 * failure they return an empty list, zero or null rather than throwing. Write methods go through
 * BaseOperator helpers, matching rows by package name and skipping items whose package name is
 * empty. Several methods are synchronized on the operator instance, so those calls cannot
 * interleave with one another.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.storage.database.DataModel;
import com.huawei.fastapp.app.utils.ExceptionLogUtilsKt;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装的应用信息表Operator。
 *
 */
public class InstallAppOperator extends BaseOperator {
    /**
     * Log tag passed to every FastLogUtils call in this operator.
     */
    private static final String TAG5 = "InstallAppOperator";

    /**
     * Package-private, so instances are created inside this package; the resolver becomes the
     * contentResolver field that every query below uses directly.
     */
    InstallAppOperator(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * 删除已安装应用信息
     *
     * @param packageName 应用包名
     */
    public void removeInstalledApp(String packageName) {
        Uri contentUri = DataModel.InstalledAppColumns.contentUri;
        // Deleting only after an existence check makes removing an unknown package a silent no-op.
        if (isRecordExist(contentUri, "app_package_name", packageName)) {
            deleteRecord(contentUri, "app_package_name", packageName);
        }
    }

    /**
     * 更新或插入已安装的应用数据
     *
     * @param infos 应用数据
     */
    synchronized void insertOrUpdateInstalledApps(List<InstalledAppItem> infos) {
        // The whole batch runs under this instance's lock, so a second caller of this or another
        // synchronized method waits until every item is written.
        FastLogUtils.i(TAG5, "insertOrUpdateInstalledApp start");
        // A null or empty list returns before any database access.
        if (infos == null || infos.isEmpty()) {
            FastLogUtils.e(TAG5, "insertOrUpdateInstalledApp, info is empty.");
            return;
        }

        for (InstalledAppItem item : infos) {
            // The package name is the row key for both the existence check and the update, so an
            // item without one cannot be matched and is skipped.
            if (TextUtils.isEmpty(item.getPackageName())) {
                FastLogUtils.e(TAG5, "insertOrUpdateInstalledApp, ignore this app item.");
                continue;
            }

            Uri contentUri = DataModel.InstalledAppColumns.contentUri;
            // Upsert in two steps: an existing row gets all of the item's content values written
            // over it; otherwise a new row is inserted with the same values.
            if (isRecordExist(contentUri, "app_package_name", item.getPackageName())) {
                updateRecordWithCaller(contentUri, "app_package_name", item.getPackageName(),
                        item.toContentValues(), TAG5);
            } else {
                insertRecordWithCaller(contentUri, item.toContentValues(), TAG5);
            }
        }
        FastLogUtils.i(TAG5, "insertOrUpdateInstalledApp end");
    }

    /**
     * Counts every row in the table, plugin rows included, by reading the size of an unfiltered
     * cursor.
     */
    public int getInstalledAppCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null, null, null,
                    null);
            // A null cursor, or an exception before this line, leaves count at its initial 0.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                count = cursor.getCount();
            }
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledAppInfo sql exception. ");
            FastLogUtils.i(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 根据应用ID获取已安装应用数据
     *
     * @param appId 应用ID
     * @return InstalledAppItem 已安装应用数据
     */
    synchronized InstalledAppItem getInstalledAppByAppId(String appId) {
        // An empty or null app id returns null without running a query.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        List<InstalledAppItem> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The app id is bound through the ? placeholder instead of being concatenated into the
            // selection.
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null,
                            "app_id=?", new String[] {appId}, null);
            fillItemsFromCursor(cursor, resultList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledAppByAppId sql exception. ");
            FastLogUtils.d(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No sort order is given, so when several rows share an app id the first row the provider
        // returns wins; an empty result, including one caused by a caught exception, yields null.
        if (resultList.isEmpty()) {
            FastLogUtils.eF(TAG5, "queryInstalledAppByAppId, info is empty.");
            return null;
        } else {
            return resultList.get(0);
        }
    }

    /**
     * 获取使用时间最久远的N条应用记录
     *
     * @param appCount 返回应用数量的最大值
     * @return ArrayList 已安装应用数据列表
     */
    @NonNull
    public List<InstalledAppItem> getLeastRecentlyUsedApps(int appCount) {
        // Always returns a list, empty on a null cursor, no rows or a caught exception.
        List<InstalledAppItem> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The count is appended to the sort-order text, so appCount 5 gives the ordering text
            // app_last_use_time ASC LIMIT 5: at most five non-plugin rows, oldest last use first.
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null,
                "is_plugin=?",
                new String[]{
                    "0"
                }, "app_last_use_time ASC LIMIT " +
                    appCount);

            // fillItemsFromCursor appends into resultList, so rows read before a cursor error stay
            // in the returned list.
            fillItemsFromCursor(cursor, resultList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledAppInfo sql exception.");
            FastLogUtils.i(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * 根据快应用加载路径获取已安装应用数据。
     *
     * @param loadPath 快应用加载路径
     * @return InstalledAppItem 已安装应用数据
     */
    InstalledAppItem getInstalledAppByLoaderPath(String loadPath) {
        // Not synchronized; an empty path returns null before the table is read.
        if (TextUtils.isEmpty(loadPath)) {
            return null;
        }
        // Loads every row, plugins included, and scans them in memory rather than filtering in the
        // query.
        List<InstalledAppItem> allItems = getAllInstalledApps();
        if (allItems.isEmpty()) {
            FastLogUtils.d(TAG5, "queryInstalledAppByLoaderPath, info is empty.");
            return null;
        }
        InstalledAppItem result = null;
        for (InstalledAppItem item : allItems) {
            // The emptiness check keeps a row with no stored path from reaching equals; the first
            // matching row ends the scan, and null is returned when none match.
            if (!TextUtils.isEmpty(item.getLoadPath()) && item.getLoadPath().equals(loadPath)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * 根据应用包名获取已安装应用数据。
     *
     * @param packageName 应用包名
     * @return InstalledAppItem 已安装应用数据
     */
    synchronized InstalledAppItem getInstalledAppByPackageName(String packageName) {
        // Empty package names are rejected with a log line and a null result before any query.
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.eF(TAG5, "packageName is null");
            return null;
        }
        List<InstalledAppItem> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Exact match on app_package_name, bound as a selection argument.
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null,
                "app_package_name=?",
                new String[]{
                    packageName
                }, null);
            fillItemsFromCursor(cursor, resultList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledAppByPkgName sql exception. ");
            FastLogUtils.d(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no matching row, or after a caught exception, null is returned and the package name
        // is logged; otherwise the first row from the cursor is used.
        if (resultList.isEmpty()) {
            FastLogUtils.eF(TAG5, "queryInstalledAppByPkgName: " + packageName + ", info is empty.");
            return null;
        } else {
            return resultList.get(0);
        }

    }

    /**
     * 获取已安装应用列表。
     *
     * @return ArrayList 已安装应用数据列表
     */
    @NonNull
    List<InstalledAppItem> getAllInstalledApps() {
        // Package-private full read of the table with no selection, so plugin rows are included;
        // getInstalledAppByLoaderPath relies on this list.
        List<InstalledAppItem> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null, null,
                    null, null);
            // A null or empty cursor leaves resultList empty, which the @NonNull contract allows.
            fillItemsFromCursor(cursor, resultList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledAppInfo sql exception. ");
            FastLogUtils.i(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * 获取按使用时间排序的已安装应用列表。
     *
     * @return ArrayList 已安装应用数据列表
     */
    @NonNull
    public List<InstalledAppItem> getRecentlyUsedApps() {
        // Only rows with is_plugin equal to "0" are returned, newest last use first, with no cap
        // on the count.
        List<InstalledAppItem> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null,
                "is_plugin=?",
                new String[]{
                    "0"
                }, "app_last_use_time DESC");
            fillItemsFromCursor(cursor, resultList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledAppInfo sql exception.");
            FastLogUtils.i(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * 按使用时间排序获取已安装应用列表，并限制返回数量。
     *
     * @param limit 返回应用数量的最大值
     * @return ArrayList 已安装应用数据列表
     */
    @NonNull
    public List<InstalledAppItem> getRecentlyUsedAppsWithLimit(int limit) {
        List<InstalledAppItem> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The limit rides on the sort-order text as in getLeastRecentlyUsedApps; limit 3 gives
            // app_last_use_time DESC LIMIT 3, the three most recently used non-plugin apps.
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null,
                "is_plugin=?",
                new String[]{
                    "0"
                }, "app_last_use_time DESC LIMIT " + limit);
            fillItemsFromCursor(cursor, resultList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledAppInfo sql exception.");
            FastLogUtils.i(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * 获取已安装应用数量。
     *
     * @return int 已安装的应用数量
     */
    public int getNonPluginAppCount() {
        // Counts only non-plugin rows, unlike getInstalledAppCount, which counts all rows.
        int num = 0;
        Cursor cursor = null;
        try {
            // An empty string is passed as the sort order; only the row count is read, so order
            // does not matter here.
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null,
                "is_plugin=?",
                new String[]{
                    "0"
                }, "");
            // A null cursor yields 0 rather than an exception.
            num = (cursor != null) ? cursor.getCount() : 0;
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledAppInfo sql exception.");
            FastLogUtils.i(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return num;
    }

    /**
     * 获取指定服务类型的已安装应用数量。
     *
     * @param appServiceType 应用服务类型
     * @return int 已安装的应用数量
     */
    public int getInstalledRpkCount(String appServiceType) {
        // Counts non-plugin rows whose app_service_type equals the argument, compared through a
        // bound string parameter.
        int num = 0;
        Cursor cursor = null;
        try {
            // This is the six-argument ContentResolver.query overload; the trailing null means no
            // CancellationSignal.
            cursor = contentResolver.query(DataModel.InstalledAppColumns.contentUri, null,
                "app_service_type=? and is_plugin=?",
                new String[]{appServiceType, "0"}, null, null);
            // Zero is kept when the cursor is null or has no rows, or when the query throws.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                num = cursor.getCount();
            }
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryInstalledRpkNum sql exception. ");
            FastLogUtils.i(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return num;
    }

    /**
     * 获取待清理的已安装应用列表。
     *
     * @return ArrayList 已安装应用数据列表
     */
    @NonNull
    public List<InstalledAppItem> getAppsNeedingCleanup() {
        // Returns non-plugin rows whose aging_level is not 3, for the caller to choose which to
        // clean up.
        List<InstalledAppItem> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor =
                    contentResolver.query(
                            DataModel.InstalledAppColumns.contentUri,
                            null,
                            "is_plugin = ? and aging_level  != ?",
                            new String[]{
                                    "0",
                                    "3"
                            },
                            "app_last_use_time ASC"); // 根据最后使用时间从远到近排序，也就是最近使用的应用排在最后
            // Rows keep the oldest-first order from the query, so a caller that removes from the
            // front removes the least recently used apps first.
            fillItemsFromCursor(cursor, resultList);
        } catch (SQLException | SecurityException e) {
            FastLogUtils.eF(TAG5, "queryNeedCleanupApp sql exception.");
            FastLogUtils.i(TAG5, ExceptionLogUtilsKt.toLogString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Writes only the app_icon column for each item, matched by package name; there is no
     * existence check, so nothing here inserts a row.
     */
    void updateInstalledAppIcons(List<InstalledAppItem> infos) {
        if (infos == null || infos.isEmpty()) {
            FastLogUtils.e(TAG5, "updateInstalledAppIcon, info is empty.");
            return;
        }
        // Items without a package name are skipped because the package name is the update key.
        for (InstalledAppItem item : infos) {
            if (TextUtils.isEmpty(item.getPackageName())) {
                FastLogUtils.e(TAG5, "updateInstalledAppIcon, ignore this app item.");
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("app_icon", item.getIcon());

            updateRecord(DataModel.InstalledAppColumns.contentUri, "app_package_name",
                    item.getPackageName(), values);
        }
    }

    /**
     * 更新指定列的数据
     *
     * @param infos 需要更新的数据
     * @param columnList 需要更新的列
     */
    public void updateInstalledAppColumns(List<InstalledAppItem> infos, ArrayList<String> columnList) {
        // columnList picks which of the item's fields are copied; it must be non-null, since it is
        // iterated for every item with a package name.
        FastLogUtils.i(TAG5, "updateInstalledAppInfo start");
        if (infos == null || infos.isEmpty()) {
            FastLogUtils.e(TAG5, "updateInstallAppIconUrl, info is empty.");
            return;
        }
        for (InstalledAppItem item : infos) {
            if (TextUtils.isEmpty(item.getPackageName())) {
                FastLogUtils.e(TAG5, "updateInstallAppIconUrl, ignore this app item.");
                continue;
            }
            ContentValues values = new ContentValues();
            // Only icon_url, app_service_type and league_app_id are recognised; any other name is
            // logged and ignored, so the update carries just the recognised columns.
            for (String column : columnList) {
                if (column.equals("icon_url")) {
                    values.put("icon_url", item.getIconUrl());
                } else if (column.equals("app_service_type")) {
                    // The service type goes through the Integer overload of ContentValues.put, so
                    // the column receives a numeric value.
                    values.put("app_service_type", Integer.valueOf(item.getServiceType()));
                } else if (column.equals("league_app_id")) {
                    values.put("league_app_id", item.getLeagueAppId());
                } else {
                    FastLogUtils.e(TAG5, "updateInstalledAppInfo other case");
                }
            }
            // One update per item, matched on app_package_name, regardless of how many columns
            // were recognised.
            updateRecord(DataModel.InstalledAppColumns.contentUri, "app_package_name",
                    item.getPackageName(), values);
        }
        FastLogUtils.i(TAG5, "updateInstalledAppInfo end");
    }

    /**
     * Overwrites name, icon, processed icon and last-use time together.
     */
    void updateInstalledAppNameAndIcon(List<InstalledAppItem> infos) {
        if (infos == null || infos.isEmpty()) {
            FastLogUtils.e(TAG5, "updateInstalledAppNameAndIcon, info is empty.");
            return;
        }
        for (InstalledAppItem item : infos) {
            if (TextUtils.isEmpty(item.getPackageName())) {
                FastLogUtils.e(TAG5, "updateInstalledAppNameAndIcon, ignore this app item.");
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("app_name", item.getAppName());
            values.put("app_icon", item.getIcon());
            values.put("app_icon_process", item.getIconProcess());
            // Writing app_last_use_time here also changes where the app falls in the usage-ordered
            // queries above.
            values.put("app_last_use_time", item.getLastUseTime());
            updateRecord(DataModel.InstalledAppColumns.contentUri, "app_package_name",
                item.getPackageName(), values);
        }
    }

    /**
     * Only the app_icon_process column changes; other columns of the row keep their values.
     */
    void updateProcessedAppIcons(List<InstalledAppItem> infos) {
        if (infos == null || infos.isEmpty()) {
            FastLogUtils.e(TAG5, "updateProcessedInstalledAppIcon, info is empty.");
            return;
        }
        for (InstalledAppItem item : infos) {
            if (TextUtils.isEmpty(item.getPackageName())) {
                FastLogUtils.e(TAG5, "updateProcessedInstalledAppIcon, ignore this app item.");
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("app_icon_process", item.getIconProcess());
            updateRecord(DataModel.InstalledAppColumns.contentUri, "app_package_name",
                item.getPackageName(), values);
        }
    }

    /**
     * Appends one InstalledAppItem per cursor row to itemList and never clears it; a null or empty
     * cursor leaves the list untouched. The caller keeps ownership of the cursor and closes it.
     */
    private void fillItemsFromCursor(Cursor cursor, @NonNull List<InstalledAppItem> itemList) {
        if (cursor == null) {
            FastLogUtils.eF(TAG5, "iteratorInstalledAppCursor the cursor is null");
            return;
        }

        if (cursor.getCount() <= 0) {
            FastLogUtils.iF(TAG5, "iteratorInstalledAppCursor the cursor is empty");
            return;
        }

        // Column indexes are looked up once, before the loop; getColumnIndex returns -1 for a
        // column the cursor does not have.
        int packageNameIndex = cursor.getColumnIndex("app_package_name");
        int appIdIndex = cursor.getColumnIndex("app_id");
        int appNameIndex = cursor.getColumnIndex("app_name");
        int permissionReasonsIndex = cursor.getColumnIndex("permission_reasons");
        int appVersionIndex = cursor.getColumnIndex("app_version");
        int shortcutExistIndex = cursor.getColumnIndex("app_shortcut_exist");
        int shortcutRemindCreateIndex =
            cursor.getColumnIndex("app_shortcut_is_remind_create");
        int loaderPathIndex = cursor.getColumnIndex("app_load_path");
        int appLoaderCacheIndex = cursor.getColumnIndex("app_load_cache_path");
        int appHashIndex = cursor.getColumnIndex("app_load_path_hash");
        int appIcertificateHashIndex = cursor.getColumnIndex("app_certificate_hash");
        int appLastUseTimeIndex = cursor.getColumnIndex("app_last_use_time");
        int appIconIndex = cursor.getColumnIndex("app_icon");
        int appIstop = cursor.getColumnIndex("app_top_exist");
        int appLastTopTime = cursor.getColumnIndex("app_last_top_time");
        int appVersionNameIndex = cursor.getColumnIndex("app_version_name");
        int appIconLoadingIndex = cursor.getColumnIndex("app_icon_process");
        int appRpkTypeIndex = cursor.getColumnIndex("rpk_type");
        int appTypeIndex = cursor.getColumnIndex("app_type");
        int pluginAppIndex = cursor.getColumnIndex("is_plugin");
        int appNeedUpdateIndex = cursor.getColumnIndex("app_need_update");
        int shortCutUsedTimes = cursor.getColumnIndex("app_shortcutused_times");
        int appSignatureHash = cursor.getColumnIndex("app_signature_hash");
        int appDetailType = cursor.getColumnIndex("app_detail_type");
        int appShowDetailUrl = cursor.getColumnIndex("app_show_detail_url");
        int appExemptionType = cursor.getColumnIndex("app_exemption_type");
        int appMinPlatformVersion = cursor.getColumnIndex("min_platform_version");
        int appIconUrlIndex = cursor.getColumnIndex("icon_url");
        int appServiceTypeIndex = cursor.getColumnIndex("app_service_type");
        int appCertificateValidityTime = cursor.getColumnIndex("app_certificate_validity_time");
        int appCertificateValidityIsFirstIndex =
                cursor.getColumnIndex("app_certificate_validity_is_first");
        int appChannelIdIndex = cursor.getColumnIndex("hw_fapp_channel_id");
        int appCallback = cursor.getColumnIndex("callback");
        int appLeagueAppId = cursor.getColumnIndex("league_app_id");
        int appTagName = cursor.getColumnIndex("tag_name");
        int appAgingLevel = cursor.getColumnIndex("aging_level");

        try {
            // A freshly returned cursor starts before the first row, so moveToNext visits each row
            // exactly once.
            while (cursor.moveToNext()) {
                InstalledAppItem item = new InstalledAppItem();
                item.setPackageName(cursor.getString(packageNameIndex));
                item.setAppId(cursor.getString(appIdIndex));
                item.setAppName(cursor.getString(appNameIndex));
                // permission_reasons is stored as JSON text and turned into a map by
                // FastUtils.jsonStringToMap before it is set on the item.
                item.setPermissionReasons(FastUtils.jsonStringToMap(cursor.getString(permissionReasonsIndex)));
                item.setAppVersion(cursor.getInt(appVersionIndex));
                item.setShortcutExist(cursor.getInt(shortcutExistIndex));
                item.setShortcutIsRemindCreate(cursor.getInt(shortcutRemindCreateIndex));
                item.setLoadPath(cursor.getString(loaderPathIndex));
                item.setLoadCachePath(cursor.getString(appLoaderCacheIndex));
                item.setLoadPathHash(cursor.getString(appHashIndex));
                item.setCertificateHash(cursor.getString(appIcertificateHashIndex));
                item.setLastUseTime(cursor.getLong(appLastUseTimeIndex));
                item.setIcon(cursor.getString(appIconIndex));
                item.setTopExist(cursor.getInt(appIstop));
                item.setLastTopTime(cursor.getLong(appLastTopTime));
                item.setVersionName(cursor.getString(appVersionNameIndex));
                item.setIconProcess(cursor.getString(appIconLoadingIndex));
                item.setRpkType(cursor.getInt(appRpkTypeIndex));
                item.setAppType(cursor.getString(appTypeIndex));
                item.setPlugin(cursor.getInt(pluginAppIndex));
                item.setNeedUpdate(cursor.getInt(appNeedUpdateIndex));
                item.setShortcutUsedTimes(cursor.getInt(shortCutUsedTimes));
                item.setSignatureHash(cursor.getString(appSignatureHash));
                item.setDetailType(cursor.getInt(appDetailType));
                item.setShowDetailUrl(cursor.getString(appShowDetailUrl));
                item.setExemptionType(cursor.getInt(appExemptionType));
                item.setMinPlatformVersion(cursor.getInt(appMinPlatformVersion));
                item.setIconUrl(cursor.getString(appIconUrlIndex));
                item.setCertificateValidityTime(cursor.getLong(appCertificateValidityTime));
                item.setCertificateValidityIsFirst(cursor.getInt(appCertificateValidityIsFirstIndex));
                item.setChannelId(cursor.getString(appChannelIdIndex));
                item.setCallback(cursor.getString(appCallback));
                // These four columns are read only when present; otherwise the item keeps whatever
                // value its constructor gave those fields.
                if (appServiceTypeIndex != -1) {
                    item.setServiceType(cursor.getInt(appServiceTypeIndex));
                }
                if (appLeagueAppId != -1) {
                    item.setLeagueAppId(cursor.getString(appLeagueAppId));
                }
                if (appTagName != -1) {
                    item.setTagName(cursor.getString(appTagName));
                }
                if (appAgingLevel != -1) {
                    item.setAgingLevel(cursor.getInt(appAgingLevel));
                }
                // An item is added only after every field is set, so a failure while reading a row
                // never adds a half-filled item.
                itemList.add(item);
            }
        } catch (IllegalStateException e) {
            FastLogUtils.iF(TAG5, " request cursor value is wrong !!", e);
        }
    }
}
