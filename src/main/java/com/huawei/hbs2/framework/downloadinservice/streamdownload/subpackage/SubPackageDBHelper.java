/*
 * Keeps subpackage download records in one SQLite database as a pair of tables per package.
 * "<package>_sub" holds name, index, length, offset and status for each subpackage, and
 * "<package>_hash" maps a file index to its hash. createSubPackageTable starts a package afresh,
 * deletePackageTable drops both tables, and hasTable checks for a table by name. Each method opens
 * the writable database on first use and caches it in sqLiteDatabase, which onCreate also sets.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hbs2.framework.helpers.LogUtil;

/**
 * subPackage storage database
 */
public class SubPackageDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "subPackages.db";

    private static final int DB_VERSION = 1;

    private SQLiteDatabase sqLiteDatabase;

    public SubPackageDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * quote a table name so it is always treated as a single identifier
     */
    private static String quoteIdentifier(String identifier) {
        // Wraps the name in double quotes and doubles any embedded quote, so a name like
        // com.example.app_sub is not split at its dots into schema and table, and my"pkg becomes
        // "my""pkg".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * create a database table when downloading starts
     *
     * @param packageName package name
     */
    public void createSubPackageTable(String packageName) {
        String subPackageTable = packageName + "_sub";
        String hashTable = packageName + "_hash";
        if (sqLiteDatabase == null) {
            sqLiteDatabase = getWritableDatabase();
        }
        try {
            sqLiteDatabase.beginTransaction();
            // Dropping first discards any earlier records, so a restarted download begins with
            // empty tables.
            String deleteSubSQL = "drop table if exists " + quoteIdentifier(subPackageTable);
            sqLiteDatabase.execSQL(deleteSubSQL);
            String createSubSQL = "create table " + quoteIdentifier(subPackageTable)
                    + "(sub_package_name text primary key,sub_package_index integer,length integer,offset integer,status integer)";
            sqLiteDatabase.execSQL(createSubSQL);
            String deleteHashSQL = "drop table if exists " + quoteIdentifier(hashTable);
            sqLiteDatabase.execSQL(deleteHashSQL);
            String createHashIndexSQL = "create table " + quoteIdentifier(hashTable)
                    + "(file_index integer primary key,hash text)";
            sqLiteDatabase.execSQL(createHashIndexSQL);
            // Reached only when all four statements succeed; after a Throwable, endTransaction
            // rolls back and the earlier tables stay in place.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Throwable throwable) {
            LogUtil.error("failed to create database table");
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * delete all database tables related to a package when downloading is completed
     *
     * @param packageName package name
     */
    public void deletePackageTable(String packageName) {
        String subPackageTable = packageName + "_sub";
        String hashTable = packageName + "_hash";
        if (sqLiteDatabase == null) {
            sqLiteDatabase = getWritableDatabase();
        }
        try {
            sqLiteDatabase.beginTransaction();
            String deleteSubSQL = "drop table if exists " + quoteIdentifier(subPackageTable);
            sqLiteDatabase.execSQL(deleteSubSQL);
            String deleteHashSQL = "drop table if exists " + quoteIdentifier(hashTable);
            sqLiteDatabase.execSQL(deleteHashSQL);
            // Both drops commit together, or after an error neither does.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Throwable throwable) {
            LogUtil.error("failed to delete database table");
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * whether table name is in database or not
     *
     * @param tableName table name
     * @return exist or not
     */
    public boolean hasTable(String tableName) {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = getWritableDatabase();
        }
        // The trimmed name is bound as a parameter and compared with the stored unquoted name, so
        // this takes a plain name such as packageName + "_sub", not a quoted one.
        String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ? ";
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
        } catch (Throwable throwable) {
            LogUtil.error("failed to query table from database");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also the result after a failed query, which is only logged.
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.debug("create sqlite database now");
        // Runs when getWritableDatabase first creates the file; no tables are made here because
        // they are created per package.
        sqLiteDatabase = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
