// Stand-in for the cocos game engine's Cocos2dxLocalStorage (org.cocos2dx.lib): the game's local
// storage, a key/value table in an SQLite database file. The game's database and the default one
// are named by full path; init and initDefault open them (creating the file and table) with
// Android's SQLite.
package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class Cocos2dxLocalStorage {
    private static final String TAG = "Cocos2dxLocalStorage";

    private static final String DEFAULT_FILE = "jsb.sqlite";

    private static String databaseName;

    private static String defaultDatabaseName;

    private static String tableName = "data";

    private static SQLiteDatabase database;

    private static SQLiteDatabase defaultDatabase;

    public static void setDatabaseName(String name) {
        databaseName = name;
    }

    public static void setDefaultDatabaseName(String name) {
        defaultDatabaseName = name;
    }

    public static String getTableName() {
        return tableName;
    }

    /**
     * Opens the game's database (dbName, or the name set by setDatabaseName when empty) with the
     * table; false when no name is known or the file cannot be opened.
     */
    public static synchronized boolean init(String dbName, String table) {
        String path = TextUtils.isEmpty(dbName) ? databaseName : dbName;
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "no database name");
            return false;
        }
        if (!TextUtils.isEmpty(table)) {
            tableName = table;
        }
        close(database);
        database = open(path, tableName);
        return database != null;
    }

    /** Opens the default database (the set default name, else jsb.sqlite in the app's databases). */
    public static synchronized boolean initDefault(Context context, String table) {
        String path = defaultDatabaseName;
        if (TextUtils.isEmpty(path)) {
            path = context.getDatabasePath(DEFAULT_FILE).getPath();
        }
        close(defaultDatabase);
        defaultDatabase = open(path, TextUtils.isEmpty(table) ? tableName : table);
        return defaultDatabase != null;
    }

    private static SQLiteDatabase open(String path, String table) {
        try {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                Log.w(TAG, "cannot make " + parent);
            }
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table.replace("\"", "\"\"")
                    + "\" (key TEXT PRIMARY KEY, value TEXT)");
            return db;
        } catch (SQLiteException e) {
            Log.e(TAG, "cannot open local storage", e);
            return null;
        }
    }

    private static void close(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
