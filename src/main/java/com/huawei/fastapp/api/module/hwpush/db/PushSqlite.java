/*
 * Stores push tokens per package in a local SQLite database, encrypting each token with AES-GCM
 * under a key that is kept in a config table and is itself protected by KeyStoreUtil, and also
 * keeps a last-pay time per package. initToken must run before any method that encrypts or
 * decrypts, because it loads or creates the key into tokenKey. When the host's token is new or has
 * changed, initToken moves the current token table to a backup table and stores the new token.
 * Lookups by token match a hash column in the current table and fall back to the backup until it
 * expires. All methods share one writable database opened lazily under a static lock, and the
 * query and write methods catch exceptions, log them and return null, false, 0 or an empty list.
 */
package com.huawei.fastapp.api.module.hwpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.util.b;
import com.tortetia.litegames.KeyStoreUtil;
import com.huawei.qgbase.util.Random;

import java.util.ArrayList;
import java.util.List;
import com.huawei.secure.android.common.encrypt.hash.SHA;

public class PushSqlite extends SQLiteOpenHelper {
    /**
     * Static, so every instance synchronizes on the same monitor when setting or reading the
     * cached database, whether in getDatabase or in onCreate.
     */
    private static final Object LOCK = new Object();
    /**
     * Key used by encrypt and decrypt; it stays null until initToken assigns it, so both helpers
     * depend on initToken having run first.
     */
    private String tokenKey = null;
    /**
     * Cached handle shared by all methods, filled either by getDatabase or by onCreate when the
     * database file is first created.
     */
    private SQLiteDatabase database = null;

    public PushSqlite(Context context) {
        // Version 1 with an empty onUpgrade, so the schema is built only by onCreate and by the
        // table recreation in backupTable.
        super(context, "push_database_name.db", null, 1);
    }

    /**
     * With decrypt false the stored ciphertext is returned unchanged, which initToken needs
     * because it reads the token before tokenKey is set and decrypts it with a key it holds
     * locally. Returns null for an empty package name, no matching row or any exception.
     */
    private String queryToken(String pkgName, boolean decrypt) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        String token = null;
        Cursor cursor = null;
        try {
            cursor = db.query("push_token_table", null, "app_package_name=?", new String[]{pkgName}, null, null, null);
            // app_package_name is the primary key, so at most one row matches and only that row is
            // read.
            if (cursor.moveToNext()) {
                token = cursor.getString(cursor.getColumnIndex("app_push_token"));
                if (decrypt) {
                    token = decrypt(token);
                }
            }
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "getTokenByPkgName sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return token;
    }

    /**
     * Rotates the token table: the current table becomes the backup and an empty table with the
     * onCreate schema takes its place, so the current table starts empty while old rows stay
     * reachable through getPkgNameByToken's fallback.
     */
    private void backupTable() {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.eF("PushSqlite", "clearAllToken sqldb == null. ");
            return;
        }
        try {
            // The old backup must be dropped first, because SQLite refuses to rename a table onto
            // a name that already exists.
            if (backupTableIsExisted()) {
                db.execSQL("DROP TABLE push_token_table_backup");
            }
            db.execSQL("ALTER TABLE push_token_table RENAME TO push_token_table_backup");
            // isBackupTableExpired measures the backup's age from this saved rename time.
            saveConfig("backup_table_create_time", Long.toString(System.currentTimeMillis()));
            // This schema must match the one in onCreate, since both create the same table.
            db.execSQL("CREATE TABLE IF NOT EXISTS push_token_table (app_package_name TEXT PRIMARY KEY,app_push_token TEXT NOT NULL,app_push_token_hash TEXT NOT NULL,app_push_token_create_time INTEGER)");
        } catch (Exception e) {
            FastLogUtils.eF("PushSqlite", "backupTable sql exception. ");
        }
    }

    private boolean backupTableIsExisted() {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.e("PushSqlite", "backupTableIsExisted sqldb == null. ");
            return false;
        }
        Cursor cursor = null;
        try {
            // Counts entries in SQLite's catalog with table type and the backup name; a count
            // above zero means the backup exists.
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'push_token_table_backup'", null);
            return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "backupTableIsExisted sql exception. ");
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // The backup table expires after 30 days.
    private boolean isBackupTableExpired() {
        // Worked example: a backup saved at time t expires once now minus t exceeds 2,592,000,000
        // ms (30 × 24 × 3600 × 1000). When no creation time was saved, getConfigValue returns null
        // and Long.parseLong throws NumberFormatException, which propagates to the caller.
        return System.currentTimeMillis() - Long.parseLong(getConfigValue("backup_table_create_time")) > 2592000000L;
    }

    private String decrypt(String data) {
        return AesGcm.decrypt(data, this.tokenKey);
    }

    private String encrypt(String data) {
        return AesGcm.encrypt(data, this.tokenKey);
    }

    /**
     * Opens the writable database once and reuses it afterwards. On first creation
     * getWritableDatabase calls onCreate, which takes the same lock on the same thread; Java
     * monitors are reentrant, so that nested synchronized block does not block.
     */
    private SQLiteDatabase getDatabase() {
        synchronized (LOCK) {
            if (this.database == null) {
                this.database = getWritableDatabase();
            }
            return this.database;
        }
    }

    /**
     * Maps a token back to its package by comparing SHA.sha256Encrypt(token) with the stored hash
     * column, so no ciphertext is decrypted here. Returns null for an empty token, no match in
     * either table, or any exception.
     */
    public String getPkgNameByToken(String token) {
        if (TextUtils.isEmpty(token)) {
            FastLogUtils.e("PushSqlite", "getPkgNameByToken empty token. ");
            return null;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.e("PushSqlite", "getPkgNameByToken sqldb == null. ");
            return null;
        }
        Cursor cursor = null;
        Cursor backupCursor = null;
        String pkgName = null;
        try {
            // An expired backup is dropped before the lookup so its tokens no longer resolve; if
            // the stored creation time cannot be parsed, the exception ends the whole lookup with
            // null.
            if (backupTableIsExisted() && isBackupTableExpired()) {
                db.execSQL("DROP TABLE push_token_table_backup");
            }
            cursor = db.query("push_token_table", null, "app_push_token_hash=?", new String[]{SHA.sha256Encrypt(token)}, null, null, null);
            if (cursor.moveToNext()) {
                pkgName = cursor.getString(cursor.getColumnIndex("app_package_name"));
            } else if (!backupTableIsExisted()) {
                FastLogUtils.d("PushSqlite", "Other cases.");
                pkgName = null;
            } else {
                // Fall back to the tokens kept from before the last reset.
                backupCursor = db.query("push_token_table_backup", null, "app_push_token_hash=?", new String[]{SHA.sha256Encrypt(token)}, null, null, null);
                pkgName = backupCursor.moveToNext()
                        ? backupCursor.getString(backupCursor.getColumnIndex("app_package_name"))
                        : null;
            }
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "getPkgNameByToken sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (backupCursor != null) {
                backupCursor.close();
            }
        }
        return pkgName;
    }

    /**
     * Returns every stored token with its package and creation time, decrypted. Requires initToken
     * to have set tokenKey first; an empty list is returned when the database cannot be read.
     */
    public List<AppPushTokenItem> queryAllPushTokens() {
        List<AppPushTokenItem> tokens = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.e("PushSqlite", "queryAllPushTokens sqldb == null. ");
            return tokens;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("push_token_table", null, null, null, null, null, null);
            // If a read or a decryption throws partway through, the catch keeps the items already
            // added, so a partial list can be returned.
            while (cursor.moveToNext()) {
                tokens.add(new AppPushTokenItem(
                        cursor.getString(cursor.getColumnIndex("app_package_name")),
                        decrypt(cursor.getString(cursor.getColumnIndex("app_push_token"))),
                        cursor.getLong(cursor.getColumnIndex("app_push_token_create_time"))));
            }
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "queryAllPushTokens sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tokens;
    }

    /**
     * Returns the time stored by setLastPayTime for the package, or 0 when there is none.
     */
    public long queryPushTime(String pkgName) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.e("PushSqlite", "queryPushTime sqldb == null. ");
            return 0L;
        }
        long time = 0L;
        Cursor cursor = null;
        try {
            cursor = db.query("last_pay_table_name", null, "app_package_name=?", new String[]{pkgName}, null, null, null);
            if (cursor.moveToNext()) {
                time = cursor.getLong(cursor.getColumnIndex("last_pay_time"));
            }
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "queryPushTime sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return time;
    }

    public String getTokenByPkgName(String pkgName) {
        // Always decrypts, so it needs tokenKey from initToken.
        return queryToken(pkgName, true);
    }

    /**
     * Worked cases: with no saved key, tokenChanged is true and a new key is made, so
     * needResetToken stays true. With a saved key and a stored host token equal to token,
     * tokenChanged is false, and with a valid key nothing is written. A different token, or no
     * stored host token, gives true and a reset. An empty token alongside a stored token leaves
     * tokenChanged false.
     */
    public void initToken(String token) {
        String savedKey = getConfigValue("push_save_key");
        boolean tokenChanged = false;
        boolean needResetToken = true;
        String key;
        if (TextUtils.isEmpty(savedKey)) {
            key = null;
            tokenChanged = true;
        } else {
            // The saved key is stored encrypted by KeyStoreUtil under the name push_token_save_key
            // and is decrypted here before use.
            key = KeyStoreUtil.decrypt("push_token_save_key", savedKey);
            String savedToken = queryToken(HostUtil.getHostPackageName(), false);
            if (!TextUtils.isEmpty(savedToken)) {
                String decryptedToken = AesGcm.decrypt(savedToken, key);
                if (!TextUtils.isEmpty(token)) {
                    tokenChanged = !token.equals(decryptedToken);
                }
            } else {
                tokenChanged = true;
            }
        }
        // Only a 32-character hexadecimal key is accepted; anything else, including null when no
        // key was saved, falls through to making a fresh key, and needResetToken stays true so the
        // old tokens are moved aside.
        if (key != null && key.matches("[0-9a-fA-F]{32}")) {
            needResetToken = tokenChanged;
        } else {
            // No valid key yet: create a new one and store it protected by the key store.
            key = b.a(Random.generateSecureRandom(16));
            saveConfig("push_save_key", KeyStoreUtil.encrypt("push_token_save_key", key));
        }
        // Assigned before backupTable and insertOrUpdateAppTokenInfo, because the insert encrypts
        // with tokenKey.
        this.tokenKey = key;
        FastLogUtils.iF("PushSqlite", "needResetToken = " + needResetToken);
        if (needResetToken) {
            // The backup runs even when token is empty, which leaves the current table empty until
            // a later insert.
            backupTable();
            if (!TextUtils.isEmpty(token)) {
                FastLogUtils.iF("PushSqlite", "insertOrUpdateAppTokenInfo.");
                List<AppPushTokenItem> tokenItems = new ArrayList<>();
                tokenItems.add(new AppPushTokenItem(HostUtil.getHostPackageName(), token, System.currentTimeMillis()));
                insertOrUpdateAppTokenInfo(tokenItems);
            }
        }
    }

    /**
     * Upserts each item by package name, encrypting the token from toContentValues with tokenKey
     * before writing. Null items and items without a package name are skipped, and a failure on
     * one item is logged without stopping the rest.
     */
    public void insertOrUpdateAppTokenInfo(List<AppPushTokenItem> list) {
        if (list == null || list.isEmpty()) {
            FastLogUtils.e("PushSqlite", "insertOrUpdateAppTokenInfo, info is empty.");
            return;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.e("PushSqlite", "insertOrUpdateAppTokenInfo sqldb == null. ");
            return;
        }
        for (AppPushTokenItem appTokenInfo : list) {
            String packageName = appTokenInfo != null ? appTokenInfo.getPackageName() : null;
            if (appTokenInfo == null || TextUtils.isEmpty(packageName)) {
                FastLogUtils.e("PushSqlite", "insertOrUpdateAppTokenInfo, ignore this app item.");
                continue;
            }
            try {
                Cursor cursor = db.query("push_token_table", null, "app_package_name=?", new String[]{packageName}, null, null, null);
                // Only the row count is needed to choose between update and insert; because the
                // package name is the primary key, it is 0 or 1.
                int count = cursor.getCount();
                cursor.close();
                ContentValues values = appTokenInfo.toContentValues();
                // Replaces the plain token in the values with its ciphertext; every other column
                // from toContentValues is written unchanged.
                values.put("app_push_token", encrypt(values.getAsString("app_push_token")));
                if (count > 0) {
                    db.update("push_token_table", values, "app_package_name=?", new String[]{packageName});
                } else {
                    db.insert("push_token_table", null, values);
                }
            } catch (Exception e) {
                FastLogUtils.e("PushSqlite", "insertOrUpdateAppTokenInfo, update err:" + packageName);
            }
        }
    }

    /**
     * Upserts a key/value pair in the config table. count starts at -1, so a failed lookup leads
     * to neither update nor insert and returns false. True means one row changed or an insert
     * returned a row id other than -1.
     */
    public boolean saveConfig(String configKey, String configValue) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.e("PushSqlite", "saveKey sqldb == null. ");
            return false;
        }
        int count = -1;
        Cursor cursor = null;
        try {
            cursor = db.query("push_token_config_table", null, "config_key=?", new String[]{configKey}, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "saveConfig query sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("config_key", configKey);
        contentValues.put("config_value", configValue);
        boolean saved = false;
        try {
            if (count > 0) {
                saved = db.update("push_token_config_table", contentValues, "config_key=?", new String[]{configKey}) > 0;
            } else if (count == 0) {
                saved = -1L != db.insert("push_token_config_table", null, contentValues);
            }
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "save config exception.");
        }
        return saved;
    }

    /**
     * Uses the same upsert pattern as saveConfig on the last-pay table, keyed by package name: a
     * failed lookup leaves count at -1, nothing is written and false is returned.
     */
    public boolean setLastPayTime(String pkgName, long lastPayTime) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.e("PushSqlite", "setLastPayTime sqldb == null. ");
            return false;
        }
        int count = -1;
        Cursor cursor = null;
        try {
            cursor = db.query("last_pay_table_name", null, "app_package_name=?", new String[]{pkgName}, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "setLastPayTime query sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_pay_time", Long.valueOf(lastPayTime));
        contentValues.put("app_package_name", pkgName);
        boolean saved = false;
        try {
            if (count > 0) {
                saved = db.update("last_pay_table_name", contentValues, "app_package_name=?", new String[]{pkgName}) > 0;
            } else if (count == 0) {
                saved = -1L != db.insert("last_pay_table_name", null, contentValues);
            }
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "setLastPayTime update or insert sql exception. ");
        }
        return saved;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS push_token_config_table (config_key TEXT PRIMARY KEY,config_value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS push_token_table (app_package_name TEXT PRIMARY KEY,app_push_token TEXT NOT NULL,app_push_token_hash TEXT NOT NULL,app_push_token_create_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS last_pay_table_name (app_package_name TEXT PRIMARY KEY,last_pay_time INTEGER)");
        synchronized (LOCK) {
            this.database = db;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Removes the package's row from the current token table only, so a copy in the backup table
     * can still be found by getPkgNameByToken. Returns true whenever delete does not throw, even
     * if no row matched.
     */
    public boolean deleteByPkgName(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.eF("PushSqlite", "deleteByPkgName empty pkgname. ");
            return false;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.eF("PushSqlite", "deleteByPkgName sqldb == null. ");
            return false;
        }
        boolean deleted = false;
        try {
            FastLogUtils.iF("PushSqlite", "deleteByPkgName pkgName = " + pkgName);
            db.delete("push_token_table", "app_package_name=?", new String[]{pkgName});
            deleted = true;
        } catch (Exception e) {
            FastLogUtils.eF("PushSqlite", "deleteByPkgName sql exception. ");
        }
        return deleted;
    }

    /**
     * Returns the stored value, or null when the key is absent, the database is unavailable or the
     * query throws; initToken treats null the same as an empty value.
     */
    public String getConfigValue(String configKey) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            FastLogUtils.e("PushSqlite", "getKey sqldb == null. ");
            return null;
        }
        String configValue = null;
        Cursor cursor = null;
        try {
            cursor = db.query("push_token_config_table", null, "config_key=?", new String[]{configKey}, null, null, null);
            if (cursor.moveToNext()) {
                configValue = cursor.getString(cursor.getColumnIndex("config_value"));
            }
        } catch (Exception e) {
            FastLogUtils.e("PushSqlite", "getConfigValue sql exception. ");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return configValue;
    }
}
