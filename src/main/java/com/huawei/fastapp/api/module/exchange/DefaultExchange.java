/*
 * Runs a key-value exchange between quick apps on SQLite, with each row owned by a publisher app.
 * Apps are identified by a package plus signature pair in table app, values live in data under
 * (app_id, key), and permission rows let another app read a value, or also write it when type is
 * 1. Each public adapter method queues its work through runAsync on one lazily created
 * single-thread executor, so requests run one at a time in submission order and report through
 * ResultCallback. The calling app's identity comes from ActivityTracker. Scope "global" maps both
 * sides to the fixed GLOBAL_PKG/GLOBAL_SIGN pseudo-app, which is read without any permission
 * check.
 */
package com.huawei.fastapp.api.module.exchange;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.QAThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * default Exchange implementation.
 */

public class DefaultExchange implements ExchangeAdapter {
    private static final String TAG = "DefaultExchange";
    /**
     * Package and signature of the pseudo-app that owns every "global"-scope value; setData
     * registers this pair on the first global write.
     */
    private static final String GLOBAL_PKG = "global.pkg";
    private static final String GLOBAL_SIGN = "global.sign";
    private ExchangeDBHelper dbHelper;
    /**
     * Created on demand in runAsync and reset to null by close, always under this object's
     * monitor.
     */
    private ExecutorService executor;

    public DefaultExchange(Context context) {
        dbHelper = new ExchangeDBHelper(context);
    }

    /**
     * Relies on UNIQUE(app_id, key) with CONFLICT_IGNORE: upsertData treats a negative id as "key
     * already present" and falls back to updateData.
     */
    private long insertData(long appId, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("key", key);
        values.put("value", value);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        return sqLiteDatabase.insertWithOnConflict("data", null,
                values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Shapes a lookup as a one-row key/value cursor, the form get reads the "value" column from;
     * the value may be null.
     */
    private Cursor createResultCursor(String key, String value) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"key", "value"});
        matrixCursor.addRow(new Object[]{key, value});
        return matrixCursor;
    }

    /**
     * Copies one permission row per data row of the publisher, or only the row for key when key is
     * non-empty. grantAppId and type are written into the SQL text, while appId and key are bound.
     * For example, appId 3, grantAppId 7, writable and key "k" give "... SELECT id,7 , 1 FROM data
     * WHERE app_id=? AND key=?" bound to ["3","k"]. OR REPLACE with UNIQUE(data_id, grant_app_id)
     * means granting again overwrites the old type.
     */
    private long insertPermission(Integer appId, long grantAppId, boolean type, String key) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT OR REPLACE INTO permission(data_id,grant_app_id,type)")
                .append(" SELECT id,").append(grantAppId + " , ").append(type ? "1" : "0")
                .append(" FROM data WHERE app_id=?");
        if (!TextUtils.isEmpty(key)) {
            builder.append(" AND key=?");
        }
        String[] items = TextUtils.isEmpty(key) ? new String[]{String.valueOf(appId)}
                        : new String[]{String.valueOf(appId), key};
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement(builder.toString());
        sqLiteStatement.bindAllArgsAsStrings(items);
        try {
            return sqLiteStatement.executeInsert();
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "set permission fail");
            return -1;
        } finally {
            sqLiteStatement.close();
        }
    }

    /**
     * True when the insert added a row or, failing that, the update changed at least one row.
     */
    private boolean upsertData(int appId, String key, String value) {
        return insertData(appId, key, value) >= 0 || updateData(appId, key, value) > 0;
    }

    /**
     * Returns the number of rows changed, so 0 means no row for this app and key.
     */
    private long updateData(long appId, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        return sqLiteDatabase.updateWithOnConflict("data", values, "app_id=? AND key=?",
                new String[]{String.valueOf(appId), key}, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Removes the grants held by every app id registered under pkg, across all signatures.
     */
    private void deletePermissionsByPackage(String pkg) {
        int[] appIds = queryAppIds(pkg);
        if (appIds == null || appIds.length == 0) {
            return;
        }
        for (int appId : appIds) {
            deletePermissionsByAppId(appId);
        }
    }

    /**
     * With foreign keys on, deleting data rows also deletes the permission rows that point at
     * them, and the clear_app trigger may then drop the app row.
     */
    private int deleteDataByAppId(int appId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        return sqLiteDatabase.delete("data", "app_id=?", new String[]{String.valueOf(appId)});
    }

    /**
     * Deletes grants this app received, not grants on its own data.
     */
    private int deletePermissionsByAppId(int appId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        return sqLiteDatabase.delete("permission", "grant_app_id=?", new String[]{String.valueOf(appId)});
    }

    /**
     * Synchronized so executor creation here and its reset in close cannot interleave. A null task
     * still creates the executor but queues nothing.
     */
    private synchronized void runAsync(@Nullable Runnable asyncLogic) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (asyncLogic == null) {
            return;
        }
        executor.execute(QAThread.secure(asyncLogic));
    }

    /**
     * The publisher must be registered and own the key, otherwise null is returned with no
     * callback call. A reader with the publisher's signature passes directly. Any other reader
     * must be registered and hold a permission row of either type. A denial goes to the callback
     * when one is given; otherwise it is thrown as SecurityException, which get turns into
     * "noPermission".
     */
    private Cursor queryData(JSONObject config, ResultCallback callback) {
        String pubPkg = config.getString("pubPkg");
        String pubSign = config.getString("pubSign");
        // A provider request names its caller as the reader; a script's request reads as the running app.
        String grantPkg = config.containsKey("reqPkg") ? config.getString("reqPkg")
                : ActivityTracker.INSTANCE.getCurrentAppInfo().getPackageName();
        String grantSign = config.containsKey("reqSign") ? config.getString("reqSign")
                : ActivityTracker.INSTANCE.getCurrentAppInfo().getSignature();
        String key = config.getString("key");
        int pubAppId = queryAppId(pubPkg, pubSign);
        if (pubAppId < 0) {
            FastLogUtils.e(TAG, "app not publish data");
            return null;
        }
        int dataId = queryDataId(pubAppId, key);
        if (dataId < 0) {
            FastLogUtils.e(TAG, "no data for app");
            return null;
        }
        int permissionId = -1;
        if (pubSign.equals(grantSign)) {
            // Any non-negative marker will do; it only has to pass the permissionId < 0 check
            // below.
            permissionId = 1;
        } else {
            int grantAppId = queryAppId(grantPkg, grantSign);
            if (grantAppId < 0) {
                if (callback != null) {
                    callback.onResult(false, "noPermission");
                    return null;
                }
                throw new SecurityException("No Permission !");
            } else {
                permissionId = queryPermissionId(grantAppId, dataId);
            }
        }
        if (permissionId < 0) {
            if (callback != null) {
                callback.onResult(false, "noPermission");
                return null;
            }
            throw new SecurityException("No Permission !");
        }
        return createResultCursor(key, queryDataValue(pubAppId, key));
    }

    /**
     * UNIQUE(pkg, sign) allows at most one match. Returns -1 when no row matches or the query
     * throws, and the finally block closes the cursor.
     */
    private int queryAppId(String pkg, String sign) {
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            cursor = sqLiteDatabase.query("app", new String[]{"id"}, "pkg=? AND sign=?",
                    new String[]{pkg, sign},
                    null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                FastLogUtils.e(TAG, "getAppId error by cursor is null !");
                return -1;
            }

            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            }

            cursor.close();
            return -1;
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "getAppId fail");
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private long insertOrGetAppId(String pkg, String sign) {
        int id = queryAppId(pkg, sign);
        // AUTOINCREMENT ids start at 1, so a positive id means the pair is already registered.
        if (id > 0) {
            return id;
        }
        ContentValues values = new ContentValues();
        values.put("pkg", pkg);
        values.put("sign", sign);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        return sqLiteDatabase.insertWithOnConflict("app", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Returns the ids for every signature registered under pkg, null when there are none, or an
     * empty array if reading fails.
     */
    private int[] queryAppIds(String pkg) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("app", new String[]{"id"}, "pkg=?",
                new String[]{pkg}, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        try {
            int[] ids = new int[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index++] = cursor.getInt(cursor.getColumnIndex("id"));
            }
            return ids;
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "getAppIds fail");
            return new int[0];
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the data row id for this app and key, or -1 when it is absent or the query fails.
     */
    private int queryDataId(int appId, String key) {
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            cursor = sqLiteDatabase.query("data", new String[]{"id"},
                    "app_id=? AND key=?", new String[]{String.valueOf(appId), key},
                    null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                FastLogUtils.e(TAG, "getDataId error");
                return -1;
            }
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            }

            cursor.close();
            return -1;
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "getDataID fail");
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a one-row cursor even when the global pseudo-app or the key is missing, in which
     * case the value is null.
     */
    private Cursor queryGlobalData(String key) {
        int pubAppId = queryAppId(GLOBAL_PKG, GLOBAL_SIGN);
        return createResultCursor(key, queryDataValue(pubAppId, key));
    }

    private int queryPermissionId(int grantAppId, int dataId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("permission", new String[]{"id"},
                "grant_app_id=? AND data_id=?", new String[]{String.valueOf(grantAppId),
                        String.valueOf(dataId)}, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            FastLogUtils.e(TAG, "getPermissionID error");
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            }

            cursor.close();
            return -1;
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "getDataID fail");
            return -1;
        } finally {
            cursor.close();
        }
    }
    /**
     * Returns 1 for a writable grant, 0 for read-only, and -1 when no grant row exists; callers
     * test for > 0.
     */
    private int queryPermissionType(int grantAppId, int dataId) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("permission", new String[]{"type"},
                "grant_app_id=? AND data_id=?", new String[]{String.valueOf(grantAppId),
                        String.valueOf(dataId)}, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            FastLogUtils.e(TAG, "getPermissionID error");
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("type"));
            }

            cursor.close();
            return -1;
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "getDataID fail");
            return -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns null when the key has no row, so result cursors can carry a null value.
     */
    private String queryDataValue(int appId, String key) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("data", new String[]{"value"},
                "app_id=? AND key=?", new String[]{String.valueOf(appId), key}, null, null,
                null);
        if (cursor == null || cursor.getCount() == 0) {
            FastLogUtils.e(TAG, "getValueFromData error data is null!");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        try {
            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }

            cursor.close();
            return null;
        } catch (SQLException e) {
            FastLogUtils.e(TAG, "getValueFromData fail");
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void revokePermission(final String pubPkg, final String pubSign, final String grantPkg, final String key,
            final ResultCallback resultCallback2) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Runs the synchronous overload on the executor and reports "success" or "fail".
                boolean result = revokePermission(pubPkg, pubSign, grantPkg, key);
                resultCallback2.onResult(result, result ? "success" : "fail");
            }
        });
    }

    @Override
    public void get(final JSONObject config, final ResultCallback resultCallback2) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String result = null;
                try {
                    // A null callback makes queryData throw on denial instead of answering, so the
                    // catch below can report "noPermission" once and skip the final callback.
                    Cursor cursor = queryByScope(config, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        // Result cursors hold one row, so the loop reads at most that value.
                        while (cursor.moveToNext()) {
                            result = cursor.getString(cursor.getColumnIndex("value"));
                            success = true;
                        }
                    }
                } catch (SecurityException e) {
                    if (resultCallback2 != null) {
                        resultCallback2.onResult(false, "noPermission");
                    }
                    return;
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "get failed.");
                }

                if (resultCallback2 != null) {
                    resultCallback2.onResult(success, result);
                }
            }
        });
    }

    @Override
    public void set(final JSONObject config, final ResultCallback resultCallback2) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                String publisher = config.getString("pubPkg");
                String publisherSign = config.getString("pubSign");
                String scope = config.getString("scope");
                String key = config.getString("key");
                String value = config.getString("value");
                // On a denial setData has already sent "noPermission", and this then also sends
                // false with "fail".
                boolean result = setData(publisher, publisherSign, scope, key, value,
                        resultCallback2);
                if (resultCallback2 == null) {
                    return;
                }
                resultCallback2.onResult(result, result ? "success" : "fail");
            }
        });
    }

    @Override
    public void close() {
        // Queued behind pending requests so they finish before the helper closes. The executor is
        // shut down from its own thread, which lets this task complete. Nulling it under the
        // runAsync lock means a later request starts a fresh executor.
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    dbHelper.close();
                    synchronized (DefaultExchange.this) {
                        if (executor != null) {
                            executor.shutdown();
                            executor = null;
                        }
                    }
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "close database failed.");
                }
            }
        });
    }

    @Override
    public void clear(final String pkgName, final ResultCallback resultCallback2) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (resultCallback2 == null) {
                    FastLogUtils.e(TAG, "clear fail by listener is null !");
                    return;
                }
                // The deleted-row count is never negative, so this reports success whenever no
                // exception escapes.
                boolean result = deleteDataByPackage(pkgName) >= 0;
                resultCallback2.onResult(result, result ? "success" : "fail");
            }
        });
    }

    @Override
    public void remove(final String pubPkg, final String pubSign, final String key,
            final ResultCallback resultCallback2) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (resultCallback2 == null) {
                    FastLogUtils.e(TAG, "remove fail by listener is null !");
                    return;
                }
                // removeData returns 0 when the current app was never registered, which is
                // reported as success; -1 marks a denial or an unknown key.
                boolean result = removeData(pubPkg, pubSign, key, resultCallback2) >= 0;
                resultCallback2.onResult(result, result ? "success" : "fail");
            }
        });
    }

    @Override
    public void grantPermission(final JSONObject config, final ResultCallback resultCallback2) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Here pubPkg/pubSign name the app receiving the grant, while the current app acts
                // as the publisher.
                String grantPkg = config.getString("pubPkg");
                String grantSign = config.getString("pubSign");
                String key = config.getString("key");
                Boolean type = config.getBoolean("writable");
                if (TextUtils.isEmpty(grantPkg) || TextUtils.isEmpty(grantSign)) {
                    FastLogUtils.e(TAG, "grantPermission fail params illegal");
                    if (resultCallback2 != null) {
                        resultCallback2.onResult(false, "fail");
                    }
                    return;
                }
                boolean result = grantPermission(ActivityTracker.INSTANCE.getCurrentAppInfo().getPackageName(),
                        ActivityTracker.INSTANCE.getCurrentAppInfo().getSignature(), grantPkg, grantSign,
                        Boolean.TRUE.equals(type), key);
                if (resultCallback2 == null) {
                    return;
                }
                resultCallback2.onResult(result, result ? "success" : "fail");
            }
        });
    }

    /**
     * Runs on the caller's thread, not the executor. Data goes first, taking the permissions on it
     * through the cascade, and then the grants held by the package's apps are removed.
     */
    public void removeAllByPackage(String pkg) {
        deleteDataByPackage(pkg);
        deletePermissionsByPackage(pkg);
    }

    /**
     * Returns the total data rows deleted across all signatures of pkg, or 0 when the package is
     * unknown.
     */
    protected int deleteDataByPackage(String pkg) {
        int[] appIds = queryAppIds(pkg);
        if (appIds == null || appIds.length == 0) {
            return 0;
        }
        int result = 0;
        for (int appId : appIds) {
            result += deleteDataByAppId(appId);
        }
        return result;
    }

    /**
     * "global" reads the pseudo-app's value with no permission check; any other scope goes through
     * queryData with the given callback.
     */
    protected Cursor queryByScope(JSONObject config, ResultCallback callback) {
        String key = config.getString("key");
        String scope = config.getString("scope");
        return "global".equals(scope) ? queryGlobalData(key) : queryData(config,
                callback);
    }

    protected int removeData(String pubPkg, String pubSign, String key,
            ResultCallback resultCallback2) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        String rmAppPkg = ActivityTracker.INSTANCE.getCurrentAppInfo().getPackageName();
        String rmAppSign = ActivityTracker.INSTANCE.getCurrentAppInfo().getSignature();
        int rmAppId = queryAppId(rmAppPkg, rmAppSign);
        long pubAppId;

        if (rmAppId < 0) {
            return 0;
        }
        // Registers the publisher as a side effect when it is not yet known.
        pubAppId = insertOrGetAppId(pubPkg, pubSign);
        if (pubAppId < 0) {
            return -1;
        }
        // A remover with another signature needs an existing key and a writable grant on it.
        if (!pubSign.equals(rmAppSign)) {
            int dataId = queryDataId((int) pubAppId, key);
            if (dataId < 0) {
                FastLogUtils.e(TAG, "invalid params");
                return -1;
            }
            if (queryPermissionType(rmAppId, dataId) <= 0) {
                if (resultCallback2 != null) {
                    resultCallback2.onResult(false, "noPermission");
                }
                return -1;
            }
        }
        return sqLiteDatabase.delete("data", "app_id=? AND key=?",
                new String[]{String.valueOf(pubAppId), key});
    }

    /**
     * The publisher must already be registered, and the grantee is registered on demand. An empty
     * key grants access to every key the publisher currently has, but not to keys added later.
     */
    protected boolean grantPermission(String publishPkg, String publishSign, String grantPkg, String grantSign,
            boolean type, String key) {
        int publishAppId = queryAppId(publishPkg, publishSign);
        if (publishAppId < 0) {
            FastLogUtils.e(TAG, "publish app data is null");
            return false;
        }
        long grantAppId = insertOrGetAppId(grantPkg, grantSign);
        if (grantAppId < 0) {
            return false;
        }
        return insertPermission(publishAppId, grantAppId, type, key) >= 0;
    }

    protected boolean revokePermission(String pubPkg, String pubSign,
            String grantPkg, String key) //取消权限
    {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        if (sqLiteDatabase == null) {
            return false;
        }
        int Appid = queryAppId(pubPkg, pubSign);
        if (Appid < 0) {
            return false;
        }
        // Grants are revoked from every signature registered under grantPkg.
        int[] grantAppIds = queryAppIds(grantPkg);
        if (grantAppIds == null || grantAppIds.length == 0) {
            return false;
        }
        boolean isKeyEmpty = TextUtils.isEmpty(key); //判断key是否为空

        StringBuilder where = new StringBuilder();
        // One slot per grantee id, one for the publisher id and one for the key when present. For
        // example, grantee ids [4,9], publisher 2 and key "k" give "(grant_app_id=? OR
        // grant_app_id=?) AND data_id IN (SELECT id FROM data WHERE app_id=? AND key=?)" with
        // ["4","9","2","k"].
        String[] items = new String[grantAppIds.length + 1 + (isKeyEmpty ? 0 : 1)];
        where.append("(");
        for (int index = 0; index < grantAppIds.length; index++) {
            if (index != 0) {
                where.append(" OR ");
            }
            where.append("grant_app_id=?");
            items[index] = String.valueOf(grantAppIds[index]);
        }
        where.append(") AND data_id IN (SELECT id FROM data WHERE app_id=?");
        items[grantAppIds.length] = String.valueOf(Appid);
        if (!isKeyEmpty) {
            where.append(" AND ").append("key=?");
            items[grantAppIds.length + 1] = key;
        }
        where.append(")");
        try {
            sqLiteDatabase.delete("permission", where.toString(), items);
        } catch (SQLException e) {
            FastLogUtils.e("revokePermission fail");
            return false;
        }
        // True even when no permission row matched.
        return true;
    }

    protected boolean setData(String pubPkg, String pubSign,
            String scope, String key,
            String value, ResultCallback resultCallback2) {
        String grantPkg = ActivityTracker.INSTANCE.getCurrentAppInfo().getPackageName();
        String grantSign = ActivityTracker.INSTANCE.getCurrentAppInfo().getSignature();
        int publisher;
        int subscriber;

        // Global scope replaces both identities with the pseudo-app, so the signatures match below
        // and the write needs no grant.
        boolean isScopeGlobal = "global".equals(scope);
        if (isScopeGlobal) {
            pubSign = GLOBAL_SIGN;
            grantSign = GLOBAL_SIGN;
            grantPkg = GLOBAL_PKG;
            pubPkg = GLOBAL_PKG;
        }

        if (TextUtils.isEmpty(pubPkg) || TextUtils.isEmpty(pubSign)) {
            FastLogUtils.e(TAG, "illegal param publishPkg or publishSign null");
            return false;
        }
        // The writing app is registered here, so a publisher writing its own data first registers
        // itself and the lookup below then finds it.
        subscriber = (int) insertOrGetAppId(grantPkg, grantSign);
        if (subscriber < 0) {
            FastLogUtils.e(TAG, "illegal param ");
            return false;
        }
        publisher = queryAppId(pubPkg, pubSign);
        if (publisher < 0) {
            return false;
        }
        if (!pubSign.equals(grantSign)) {
            int dataId = queryDataId(publisher, key);
            // A key that does not exist yet gives dataId -1, which matches no grant, so a writer
            // with another signature is refused.
            if (queryPermissionType(subscriber,dataId) > 0 || dataId < -1) {
                return upsertData(publisher, key, value);
            } else {
                if (resultCallback2 != null) {
                    resultCallback2.onResult(false, "noPermission");
                }
                return false;
            }
        } else {
            return upsertData(publisher, key, value);
        }
    }
}
