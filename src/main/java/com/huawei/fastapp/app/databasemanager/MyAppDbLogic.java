/*
 * Reads and writes the my_app_info table through a DBHelper, keying rows by app_package_name and
 * using the BaseDbLogic helpers for existence checks, inserts, updates and deletes. Queries turn
 * cursor rows into MyAppItem objects through fillAppInfoList. Writes can end with a notifyChange
 * on the MyAppInfoContract URI so content observers reload. Every method that touches the database
 * returns early, empty or zero while dbHelper is null, which holds when the context was null and
 * again after closeDbHelper succeeds. Only insertOrUpdateInstalledApps calls insertRecord; the
 * other writes go through updateRecordByKey or deleteRecord.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.storage.database.DBHelper;
import com.huawei.fastapp.app.storage.database.ProviderContract;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAppDbLogic extends BaseDbLogic {
    private static final String TAG = "MyAppDbLogic";

    private DBHelper dbHelper;

    private Context appContext;

    /**
     * With a null context both fields stay null. Only the application context is kept, and the
     * helper is built from it as well.
     */
    public MyAppDbLogic(Context appContext) {
        if (appContext == null) {
            return;
        }
        this.appContext = appContext.getApplicationContext();
        dbHelper = new DBHelper(this.appContext.getApplicationContext());
    }

    /**
     * After a successful close dbHelper is null, so later calls on this instance return early; if
     * close throws, the field keeps its helper.
     */
    public void closeDbHelper() {
        if (dbHelper != null) {
            try {
                dbHelper.close();
                dbHelper = null;
            } catch (Exception e) {
                FastLogUtils.e(TAG, "close throw");
            }
        }
    }

    /**
     * 更新或插入已安装的我的应用详情
     * appList 要插入更新的内容
     */
    public void insertOrUpdateInstalledApps(List<MyAppItem> appList, boolean needNotify) {
        if (dbHelper == null || CollectionUtil.isEmpty(appList)) {
            FastLogUtils.eF(TAG, "insertOrUpdateInstalledApp, info is empty.");
            return;
        }

        // Turns true once any item has a package name, whether that item is then updated or
        // inserted, and one notification covers the whole batch. Example: two items, one with an
        // empty package name and one new, give one insert and one notifyChange when needNotify is
        // true.
        boolean needNotifyFlag = false;

        for (MyAppItem info : appList) {
            if (TextUtils.isEmpty(info.getPackageName())) {
                FastLogUtils.e(TAG, "insertOrUpdateInstalledApp, ignore this app item.");
                continue;
            }

            needNotifyFlag = true;
            // Each item costs an existence query on the readable database plus a write on the
            // writable one.
            if (isRecordExist(dbHelper.getReadableDatabase(), "my_app_info",
                    "app_package_name", info.getPackageName())) {
                updateRecordByKey(dbHelper.getWritableDatabase(), "my_app_info",
                        "app_package_name", info.getPackageName(),
                        info.toContentValues());
                FastLogUtils.d(TAG, "insertOrUpdateMyApp---update---success->" + info.getAppName());
            } else {
                insertRecord(dbHelper.getWritableDatabase(), "my_app_info",
                        info.toContentValues());
                FastLogUtils.d(TAG, "insertOrUpdateMyApp---insert---success->" + info.getAppName());
            }
        }

        if (appContext != null && needNotifyFlag && needNotify) {
            //当操作数据时通知更新
            appContext.getContentResolver().notifyChange(ProviderContract.MyAppInfoContract.contentUri, null);
        }
    }

    /**
     * Appends one MyAppItem per cursor row to returnList and never clears it; on a null or empty
     * cursor the list is left as it was.
     */
    private void fillAppInfoList(Cursor cursor, @NonNull List<MyAppItem> returnList) {
        if (cursor == null || cursor.getCount() <= 0) {
            FastLogUtils.e(TAG, "iteratorAllCursor the cursor is empty");
            return;
        }
        // Column indexes are looked up once and reused for every row; getColumnIndex gives -1 for
        // a column the cursor lacks.
        int pkgNameIndex = cursor.getColumnIndex("app_package_name");
        int fromTypeIndex = cursor.getColumnIndex("from_type");
        int appIdIndex = cursor.getColumnIndex("app_id");
        int appNameIndex = cursor.getColumnIndex("app_name");
        int certificateHashIndex =
                cursor.getColumnIndex("app_certificate_hash");
        int appIconIndex = cursor.getColumnIndex("app_icon");
        int appIconProcessIndex = cursor.getColumnIndex("app_icon_process");
        int rpkTypeIndex = cursor.getColumnIndex("rpk_type");
        int notifyCountIndex = cursor.getColumnIndex("notify_count");
        int positionIndex = cursor.getColumnIndex("position");
        int pathIndex = cursor.getColumnIndex("path");
        int hashIndex = cursor.getColumnIndex("path_hash");
        int iconUrlIndex = cursor.getColumnIndex("icon_url");
        int urlIndex = cursor.getColumnIndex("url");
        int appTypeIndex = cursor.getColumnIndex("app_type");
        int detailTypeIndex = cursor.getColumnIndex("app_detail_type");
        int showDetailUrlIndex = cursor.getColumnIndex("app_show_detail_url");
        int exemptionTypeIndex = cursor.getColumnIndex("app_exemption_type");
        int serviceTypeIndex = cursor.getColumnIndex("app_service_type");
        int channelIdIndex = cursor.getColumnIndex("hw_fapp_channel_id");
        int callbackIndex = cursor.getColumnIndex("callback");
        int leagueAppIdIndex = cursor.getColumnIndex("league_app_id");

        while (cursor.moveToNext()) {
            try {
                MyAppItem appInfo = new MyAppItem();
                appInfo.setPackageName(cursor.getString(pkgNameIndex));
                appInfo.setFromType(cursor.getInt(fromTypeIndex));
                appInfo.setAppId(cursor.getString(appIdIndex));
                appInfo.setAppName(cursor.getString(appNameIndex));
                appInfo.setCertificateHash(cursor.getString(certificateHashIndex));
                appInfo.setIcon(cursor.getString(appIconIndex));
                appInfo.setIconProcess(cursor.getString(appIconProcessIndex));
                appInfo.setRpkType(cursor.getInt(rpkTypeIndex));
                appInfo.setNotifyCount(cursor.getInt(notifyCountIndex));
                appInfo.setPosition(cursor.getInt(positionIndex));
                appInfo.setPath(cursor.getString(pathIndex));
                appInfo.setPathHash(cursor.getString(hashIndex));
                appInfo.setIconUrl(cursor.getString(iconUrlIndex));
                appInfo.setUrl(cursor.getString(urlIndex));
                appInfo.setAppType(cursor.getString(appTypeIndex));
                appInfo.setDetailType(cursor.getInt(detailTypeIndex));
                appInfo.setShowDetailUrl(cursor.getString(showDetailUrlIndex));
                appInfo.setExemptionType(cursor.getInt(exemptionTypeIndex));
                appInfo.setChannelId(cursor.getString(channelIdIndex));
                appInfo.setCallback(cursor.getString(callbackIndex));
                // Service type and league id are read only when their columns exist; otherwise the
                // MyAppItem defaults remain.
                if (serviceTypeIndex != -1) {
                    appInfo.setServiceType(cursor.getInt(serviceTypeIndex));
                }
                if (leagueAppIdIndex != -1) {
                    appInfo.setLeagueAppId(cursor.getString(leagueAppIdIndex));
                }

                returnList.add(appInfo);
            } catch (IllegalStateException e) {
                FastLogUtils.e(TAG, " request cursor value is wrong !!");
            }
        }
    }

    /**
     * 查询是否安装
     */
    public boolean isMyAppExist(String packageName) {
        if (dbHelper == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return isRecordExist(dbHelper.getReadableDatabase(), "my_app_info",
                "app_package_name", packageName);
    }

    /**
     * 查询全部安装记录,按照位置从小到大排序
     *
     * @return List<MyAppItem> 数据
     */
    @NonNull
    public List<MyAppItem> queryAllMyAppOrderByPosition() {
        // Without a helper the immutable shared empty list is returned, so callers must not add to
        // it; otherwise a new ArrayList comes back.
        if (dbHelper == null) {
            FastLogUtils.eF(TAG, "queryAllMyAppOrderByPosition: mDBHelper is null");
            return Collections.emptyList();
        }

        List<MyAppItem> returnList = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query("my_app_info",
                    null, null, null, null, null,
                    "position ASC", null);
            fillAppInfoList(cursor, returnList);
        } catch (SQLException exception) {
            FastLogUtils.eF(TAG, "queryAllOrderByPosition sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnList;
    }

    /**
     * 按包名查询我的应用,按照位置从小到大排序
     *
     * @param packageName packageName
     * @return List  MyAppInfos
     */
    public List<MyAppItem> queryMyAppsByPkg(String packageName) {
        if (dbHelper == null) {
            return Collections.emptyList();
        }

        List<MyAppItem> returnList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // The package name is a bound argument rather than part of the SQL text; any matching
            // rows come back in position order.
            cursor = dbHelper.getReadableDatabase().query(
                    "my_app_info", null,
                    "app_package_name=?", new String[] {packageName}, null,
                    null, "position ASC", null);
            fillAppInfoList(cursor, returnList);
        } catch (SQLException exception) {
            FastLogUtils.e(TAG, "queryAllOrderByPosition sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnList;
    }

    public void updateAppInfo(MyAppItem myAppinfo, ArrayList<String> updateField) {
        if (dbHelper == null || myAppinfo == null) {
            FastLogUtils.e(TAG, "updateAppInfo, info is null.");
            return;
        }

        if (TextUtils.isEmpty(myAppinfo.getPackageName())) {
            FastLogUtils.e(TAG, "updateAppInfo, pkgname is null");
            return;
        }

        if (isRecordExist(dbHelper.getReadableDatabase(), "my_app_info",
                "app_package_name", myAppinfo.getPackageName())) {
            ContentValues contentValue = new ContentValues();
            // Only app_service_type is recognised; any other field name is logged and left out of
            // the update. A package with no row is left untouched, and nothing is inserted.
            for (String item : updateField) {
                if (item.equals("app_service_type")) {
                    contentValue
                            .put("app_service_type", myAppinfo.getServiceType());
                } else {
                    FastLogUtils.e(TAG, "updateAppInfo other case");
                }
            }
            updateRecordByKey(dbHelper.getWritableDatabase(), "my_app_info",
                    "app_package_name", myAppinfo.getPackageName(), contentValue);
        }
    }

    public List<MyAppItem> queryShortcutAppsByPkg(String packageName) {
        if (dbHelper == null) {
            return Collections.emptyList();
        }
        List<MyAppItem> shortcutAppInfoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Same lookup as queryMyAppsByPkg but without ordering, and it also catches
            // IllegalStateException.
            cursor = dbHelper.getReadableDatabase().query("my_app_info",
                    null, "app_package_name=?",
                    new String[] {packageName}, null, null, null);
            fillAppInfoList(cursor, shortcutAppInfoList);
        } catch (SQLException | IllegalStateException exception) {
            FastLogUtils.e(TAG, "queryAllShortcutInfo sql exception.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return shortcutAppInfoList;
    }

    /**
     * 更新单个我的应用
     */
    public void insertOrUpdateMyApp(MyAppItem appInfo, boolean isNeedNotify) {
        if (appInfo == null) {
            return;
        }
        // The single item goes through updateMyApps, so it is written only if a row for its
        // package already exists.
        List<MyAppItem> appInfos = new ArrayList<>();
        appInfos.add(appInfo);
        updateMyApps(appInfos, isNeedNotify);
    }

    /**
     * 更新我的应用
     */
    public void updateMyApps(List<MyAppItem> appInfos, boolean isNeedNotify) {
        if (dbHelper == null || CollectionUtil.isEmpty(appInfos)) {
            FastLogUtils.e(TAG, "insertOrUpdateInstalledApp, info is empty.");
            return;
        }

        boolean needNotifyFlag = false;

        for (MyAppItem info : appInfos) {
            if (TextUtils.isEmpty(info.getPackageName())) {
                FastLogUtils.e(TAG, "insertOrUpdateInstalledApp, ignore this app item.");
                continue;
            }
            if ("{{$t('message.appName')}}".equals(info.getAppName())) {  //跳过占位符应用名
                FastLogUtils.e(TAG, "appName is illegal.");
                continue;
            }
            if (isRecordExist(dbHelper.getReadableDatabase(), "my_app_info",
                    "app_package_name", info.getPackageName())) {
                // Unlike insertOrUpdateInstalledApps, the flag is set only when an existing row is
                // updated; items without a row are neither inserted nor counted.
                needNotifyFlag = true;
                updateRecordByKey(dbHelper.getWritableDatabase(), "my_app_info",
                        "app_package_name", info.getPackageName(),
                        info.toContentValues());
                FastLogUtils.d(TAG, "insertOrUpdateMyApp---update---success->" + info.getAppName());
            }
        }

        if (appContext != null && needNotifyFlag && isNeedNotify) {
            //当操作数据时通知更新
            appContext.getContentResolver().notifyChange(ProviderContract.MyAppInfoContract.contentUri, null);
        }
    }

    /**
     * The writable database, or null when there is no context. Callers use it to run several of
     * these writes in one transaction.
     */
    public SQLiteDatabase getDatabase() {
        return dbHelper == null ? null : dbHelper.getWritableDatabase();
    }

    /**
     * 我的应用数量
     */
    public int queryCount() {
        if (dbHelper == null) {
            return 0;
        }
        try {
            // queryNumEntries returns a long that is narrowed to int; an SQLException counts as
            // zero.
            return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "my_app_info");
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "queryCount SQLException");
            return 0;
        }
    }

    /**
     * 更新单个我的应用的位置
     */
    public void updateOrder(MyAppItem appInfo, boolean isNeedNotify) {
        if (dbHelper == null || appInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Only the position column is written, for the row whose app_package_name matches.
        values.put("position", appInfo.getPosition());
        updateRecordByKey(dbHelper.getWritableDatabase(), "my_app_info", "app_package_name",
                appInfo.getPackageName(), values);
        notifyChange(isNeedNotify);
    }

    /**
     * 更新单个我的应用的处理后图标
     */
    public void saveIcon(MyAppItem appInfo, boolean isNeedNotify) {
        if (dbHelper == null || appInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Only app_icon_process is written, keyed by package name.
        values.put("app_icon_process", appInfo.getIconProcess());
        updateRecordByKey(dbHelper.getWritableDatabase(), "my_app_info", "app_package_name",
                appInfo.getPackageName(), values);
        notifyChange(isNeedNotify);
    }

    /**
     * 删除我的应用
     */
    public void deleteItems(List<MyAppItem> appInfos, boolean isNeedNotify) {
        if (dbHelper == null || CollectionUtil.isEmpty(appInfos)) {
            return;
        }
        // One delete per item; the notification is sent once after all of them, even if no row
        // matched.
        for (MyAppItem info : appInfos) {
            deleteRecord(dbHelper.getWritableDatabase(), "my_app_info", "app_package_name",
                    info.getPackageName());
        }
        notifyChange(isNeedNotify);
    }

    /**
     * Tells the observers of my apps that the table changed, when asked to.
     */
    public void updateNeedBi(boolean isNeedNotify) {
        notifyChange(isNeedNotify);
    }

    private void notifyChange(boolean isNeedNotify) {
        // Does nothing without a context or when isNeedNotify is false; the null observer argument
        // means no registered observer is left out.
        if (appContext != null && isNeedNotify) {
            appContext.getContentResolver().notifyChange(ProviderContract.MyAppInfoContract.contentUri, null);
        }
    }
}
