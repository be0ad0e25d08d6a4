/*
 * Serves read-only queries to other packages under a separate ".provider.open" authority. Three
 * URIs are offered: the installed app list, the rpk access history and the user agreement
 * versions. query first checks the caller through isCallerAllowed; a rejected caller is reported
 * and gets null. For the app list, queryInstalledApps first writes missing processed icons and
 * version names back to installed_app_info. fillUsageRecords then re-queries the table and copies
 * the usable rows into a MatrixCursor with appColumns. update and delete return -1 and insert
 * returns null, so clients cannot change any data.
 */
package com.huawei.fastapp.app.storage.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.app.ParserRpk;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.tortetia.litegames.AppTrustChecker;
import com.tortetia.litegames.DfxHistoryReporter;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;

import java.io.File;
import java.util.HashMap;

public class RecordListProvider extends ContentProvider {
    /**
     * Differs from ProviderContract.authority (".provider"), so these URIs never reach
     * FastAppProvider's matcher.
     */
    public static final String authority = HostUtil.getHostPackageName() + ".provider.open";
    private static final int MY_RECORD = 1;
    private static final int PACKAGE_ACCESS_HISTORY = 2;
    private static final int USER_AGREEMENT_VERSION_CODE = 3;
    private static final String TAG = "RecordListProvider";
    /**
     * The order must match the Object[] that fillUsageRecords adds per row; "app_icon_process"
     * holds the rounded base64 icon, not the stored value.
     */
    private static final String[] appColumns = new String[]{
            "app_package_name",
            "app_name",
            "app_icon_process",
            "app_version",
            "app_last_use_time",
            "app_version_name",
            "app_service_type",
            "icon_url"
    };
    /**
     * Fixed projection for the history URI; the caller's projection is ignored there.
     */
    private static final String[] rpkColumns = new String[]{
            "rpk_package_name",
            "rpk_name",
            "rpk_last_use_time",
            "rpk_isdeleted"
    };
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(authority, "packageRecordList", MY_RECORD);
        uriMatcher.addURI(authority, "packageAccessHistoryList", PACKAGE_ACCESS_HISTORY);
        uriMatcher.addURI(authority, "userAgreementVersionCode", USER_AGREEMENT_VERSION_CODE);
    }

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Both a helper and an allowed caller are needed; otherwise control falls through to the
        // failure report and null. Unknown URIs throw only for allowed callers.
        if (dbHelper != null && isCallerAllowed(getCallingPackage())) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            switch (uriMatcher.match(uri)) {
                case MY_RECORD:
                    return queryInstalledApps(db, projection, selection, selectionArgs);
                case PACKAGE_ACCESS_HISTORY:
                    return db.query("rpk_process_history",
                            rpkColumns,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder,
                            null);
                case USER_AGREEMENT_VERSION_CODE:
                    // The result is a key/value table with two rows; without a context it comes
                    // back empty but keeps its columns.
                    MatrixCursor queryCursor = new MatrixCursor(new String[]{"key", "value"});
                    if (getContext() != null) {
                        String currentAgreementVersion =
                                getContext()
                                        .getResources()
                                        .getString(StringIds.current_protocol_version);
                        // "-1" is returned as the user version when no agreement version has been
                        // stored.
                        String version =
                                FastAppPreferences.getInstance(getContext())
                                        .getString("agreement_version",
                                                "-1");
                        queryCursor.addRow(new String[]{"user_protocol_version", version});
                        queryCursor.addRow(
                                new String[]{"current_protocol_version",
                                        currentAgreementVersion});
                    }
                    return queryCursor;
                default:
                    throw new IllegalArgumentException("Unknown URL");
            }
        }
        FastLogUtils.e(TAG, "has no permission to query provider");
        if (getContext() != null) {
            DfxHistoryReporter.reportHistory(getContext().getApplicationContext(), getCallingPackage(), "fail", "query fail, no permission", 0);
        }
        return null;
    }

    private boolean isCallerAllowed(String callPkg) {
        // An empty calling package is rejected, so the query is denied.
        if (getContext() == null || TextUtils.isEmpty(callPkg)) {
            FastLogUtils.e(TAG, "context is null or call package is empty");
            return false;
        }
        // The host's own package is allowed without the trust check.
        if (callPkg.equals(getContext().getApplicationContext().getPackageName())) {
            return true;
        }
        // The whitelist is set again on every call, just before isTrustedHost consults it.
        AppTrustChecker.setAppWhiteList(new WhitelistUtils(getContext()));
        return AppTrustChecker.isTrustedHost(getContext(), callPkg, false);
    }


    private Cursor queryInstalledApps(SQLiteDatabase db, @Nullable String[] projection, @Nullable String selection,
                                      @Nullable String[] selectionArgs) {
        // The first pass reads every row and ignores the caller's projection and selection; it
        // only repairs stored data.
        Cursor query = db.query("installed_app_info", null, null, null, null, null,
                "app_last_use_time DESC", null);
        if (query == null) {
            if (getContext() != null) {
                DfxHistoryReporter.reportHistory(getContext().getApplicationContext(), getCallingPackage(), "fail", "query fail, no db table", 0);
            }
            return null;
        }
        int appProcessIconColIndex = query.getColumnIndex("app_icon_process");
        int appIconColIndex = query.getColumnIndex("app_icon");
        int packageNameColIndex = query.getColumnIndex("app_package_name");
        int loadCachePathColIndex = query.getColumnIndex("app_load_cache_path");
        int appVersionColIndex = query.getColumnIndex("app_version_name");
        // fill in missing processed icons and version names before building the result
        while (query.moveToNext()) {
            String appIconProcessed = query.getString(appProcessIconColIndex);
            String appVersionName = query.getString(appVersionColIndex);
            String appPackage = query.getString(packageNameColIndex);
            if (TextUtils.isEmpty(appIconProcessed)) {
                // Copies the raw app_icon value into app_icon_process; fillUsageRecords converts
                // it later.
                updateIconProcess(appPackage, query.getString(appIconColIndex));
            }
            if (TextUtils.isEmpty(appVersionName)) {
                // Writes whatever readManifestName returns, which may be null.
                updateVersionName(appPackage, readManifestName(query.getString(loadCachePathColIndex)));
            }
        }
        query.close();
        MatrixCursor cursor = new MatrixCursor(appColumns);
        // Because the loop above writes to the table, fillUsageRecords runs a fresh query instead
        // of reusing the closed cursor, so the repaired values appear in the result.
        fillUsageRecords(db, cursor, selection, selectionArgs);
        return cursor;
    }

    private void fillUsageRecords(SQLiteDatabase db, MatrixCursor cursor, String selection, String[] selectionArgs) {
        Cursor query = db.query("installed_app_info", null, null, null, null, null,
                "app_last_use_time DESC", null);
        if (query == null) {
            if (getContext() != null) {
                DfxHistoryReporter.reportHistory(getContext().getApplicationContext(), getCallingPackage(), "fail", "query fail, no db table", 0);
            }
            return;
        }
        int isPluginColIndex = query.getColumnIndex("is_plugin");
        int nameColIndex = query.getColumnIndex("app_name");
        int pkgColIndex = query.getColumnIndex("app_package_name");
        int processedIconColIndex = query.getColumnIndex("app_icon_process");
        int versionNameColIndex = query.getColumnIndex("app_version_name");
        int lastUseDateColIndex = query.getColumnIndex("app_last_use_time");
        int serviceTypeColIndex = query.getColumnIndex("app_service_type");
        int appIconColIndex = query.getColumnIndex("icon_url");
        HashMap<String, Integer> installInfo = new HashMap<>();
        try {
        while (query.moveToNext()) {
            String appPackageName = query.getString(pkgColIndex);
            String appName = query.getString(nameColIndex);
            String processedIcon = query.getString(processedIconColIndex);
            String versionName = query.getString(versionNameColIndex);
            long lastUseDate = query.getLong(lastUseDateColIndex);
            int serviceType = query.getInt(serviceTypeColIndex);
            String iconUrl = query.getString(appIconColIndex);

            // Plugin rows are never returned.
            if (query.getInt(isPluginColIndex) == 1) {
                continue;
            }

            // Only the exact selection "app_service_type=?" is honoured, e.g. selectionArgs {"2"}
            // keeps only service type 2; any other selection is ignored, and a non-numeric
            // argument throws NumberFormatException out of query.
            if ("app_service_type=?".equals(selection) && selectionArgs != null
                    && serviceType != Integer.parseInt(selectionArgs[0])) {
                continue;
            }

            if (null != processedIcon) {
                // The stored icon is turned into a rounded base64 string; a null or empty result
                // drops the row below.
                processedIcon = BitmapUtils.toRoundedBase64Icon(getContext(), processedIcon);
            }
            if (TextUtils.isEmpty(appPackageName) || TextUtils.isEmpty(appName)
                    || TextUtils.isEmpty(processedIcon)) {
                continue;
            }

            // The values are in the same order as appColumns; app_version is looked up by column
            // name for each row.
            cursor.addRow(new Object[]{appPackageName, appName, processedIcon,
                    query.getInt(query.getColumnIndex("app_version")), lastUseDate,
                    versionName, serviceType, iconUrl});
            // Keyed by package, so duplicate packages overwrite one another and the reported size
            // counts distinct packages.
            installInfo.put(appPackageName, serviceType);
        }
        if (getContext() != null) {
            DfxHistoryReporter.reportHistory(getContext().getApplicationContext(), getCallingPackage(), "success", "", installInfo.size());
        }
        FastLogUtils.iF(TAG, "getUsageRecord :" + installInfo.toString());
        } finally {
            // The cursor is closed even when parsing or icon conversion throws.
            query.close();
        }
    }

    /**
     * Returns the value it wrote, or null and writes nothing when there is no context or helper.
     */
    private String updateIconProcess(String packageName, String iconUri) {
        if (getContext() != null && dbHelper != null) {
            ContentValues proValues = new ContentValues();
            proValues.put("app_icon_process", iconUri);
            dbHelper.getWritableDatabase().update("installed_app_info",
                    proValues,
                    "app_package_name = ?",
                    new String[]{packageName});
            return iconUri;
        }
        return null;
    }

    private void updateVersionName(String packageName, String versionName) {
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues proValues = new ContentValues();
            proValues.put("app_version_name", versionName);
            db.update("installed_app_info",
                    proValues,
                    "app_package_name = ?",
                    new String[]{packageName});
        }
    }

    /**
     * Loads "<loadCachePath>/manifest.json" through QAFileUtils and parses it with ParserRpk; a
     * missing path, an empty file or a failed parse each yields null.
     */
    private String readManifestName(String loadCachePath) {
        if (TextUtils.isEmpty(loadCachePath)) {
            return null;
        }
        String manifestJs =
                QAFileUtils.loadFileOrAsset(loadCachePath + File.separator + "manifest.json", getContext());
        if (TextUtils.isEmpty(manifestJs)) {
            return null;
        }
        AppInfo info = ParserRpk.parseAppInfo(getContext(), manifestJs);
        return info != null ? info.getVersionName() : null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Writes are refused: update and delete always report -1 without touching the database.
        return -1;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Inserts are likewise refused and always return null.
        return null;
    }
}
