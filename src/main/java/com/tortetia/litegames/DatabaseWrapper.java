package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.AbsDatabase;
import com.huawei.appgallery.datastorage.database.RecordBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite file of one AbsDatabase. Its tables are those of getTableClasses, each created from
 * the record's getTableScheme. On a version change every table is rebuilt from its scheme and
 * the rows are copied over for the columns the old and new tables share; the tables named by
 * getTableNames are no longer used and are dropped. AbsDataDAO keeps one wrapper per database
 * class.
 */
public class DatabaseWrapper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseWrapper";

    private static final String TEMP_PREFIX = "_temp_";

    private final AbsDatabase database;

    public DatabaseWrapper(Context context, AbsDatabase database) {
        super(context, database.getDatabaseName(), null, database.getVersion());
        this.database = database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (RecordBase record : createRecords()) {
            db.execSQL(record.getTableScheme());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        rebuildTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        rebuildTables(db);
    }

    /**
     * Ends a piece of work that the DAO began with close(): the open connection is released, and
     * the next access reopens the file. Callers bracket each read or write with close() and clear().
     */
    public void clear() {
        close();
    }

    private void rebuildTables(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            List<String> unused = database.getTableNames();
            if (unused != null) {
                for (String tableName : unused) {
                    if (!TextUtils.isEmpty(tableName)) {
                        db.execSQL("DROP TABLE IF EXISTS " + tableName);
                    }
                }
            }
            for (RecordBase record : createRecords()) {
                rebuildTable(db, record);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The old table is renamed aside, the new one created, the shared columns copied and the old
     * one dropped. A table that did not exist is just created.
     */
    private static void rebuildTable(SQLiteDatabase db, RecordBase record) {
        String tableName = record.getDefaultTableName();
        List<String> oldColumns = getColumns(db, tableName);
        if (oldColumns.isEmpty()) {
            db.execSQL(record.getTableScheme());
            return;
        }
        String tempName = TEMP_PREFIX + tableName;
        db.execSQL("DROP TABLE IF EXISTS " + tempName);
        db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempName);
        db.execSQL(record.getTableScheme());
        List<String> shared = new ArrayList<>();
        for (String column : getColumns(db, tableName)) {
            if (oldColumns.contains(column)) {
                shared.add(column);
            }
        }
        if (!shared.isEmpty()) {
            String columns = TextUtils.join(",", shared);
            db.execSQL("INSERT INTO " + tableName + " (" + columns + ") SELECT " + columns + " FROM " + tempName);
        }
        db.execSQL("DROP TABLE " + tempName);
    }

    /**
     * Column names of a table; empty when the table does not exist.
     */
    private static List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        }
        return columns;
    }

    /**
     * One empty record of each table class, for its table name and scheme. A class that cannot be
     * built is logged and left out.
     */
    private List<RecordBase> createRecords() {
        List<RecordBase> records = new ArrayList<>();
        List<Class<? extends RecordBase>> classes = database.getTableClasses();
        if (classes == null) {
            return records;
        }
        for (Class<? extends RecordBase> recordClass : classes) {
            try {
                Constructor<? extends RecordBase> constructor = recordClass.getDeclaredConstructor();
                // Record classes such as ManagerTask keep their constructor protected.
                constructor.setAccessible(true);
                records.add(constructor.newInstance());
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
                AppLogger2.logError(TAG, "cannot create record " + recordClass.getSimpleName());
            }
        }
        return records;
    }
}
