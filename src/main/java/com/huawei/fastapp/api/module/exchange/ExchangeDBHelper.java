/*
 * Creates and opens service_exchange.db with three tables: app identities, unique per (pkg, sign);
 * data values, unique per (app_id, key); and permission rows linking a data row to a grantee app
 * with a type flag. Foreign keys are enabled on each connection, so deleting data also deletes its
 * permissions, while an app that still holds grants cannot be deleted. The clear_app trigger
 * removes an app after its last data row is deleted if it holds no grants. Version 2 added
 * permission.type, and onUpgrade adds that column to version 1 databases.
 */
package com.huawei.fastapp.api.module.exchange;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Global SQlite data DB helper.
 */
public class ExchangeDBHelper extends SQLiteOpenHelper {
    private static final int VERSION_1 = 1;
    private static final int VERSION_2 = 2;
    private static final String DB_NAME = "service_exchange.db";
    private static final int DATABASE_VERSION = VERSION_2;
    private static final String APP_TB = "CREATE TABLE app (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "pkg TEXT NOT NULL,sign TEXT NOT NULL,UNIQUE(pkg,sign))";
    private static final String DATA_TB = "CREATE TABLE data (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "app_id INTEGER NOT NULL,key TEXT NOT NULL,"
            + "value TEXT,UNIQUE(app_id , key )"
            + ",FOREIGN KEY(app_id) REFERENCES app(id)"
            + " ON DELETE CASCADE ON UPDATE CASCADE)";
    private static final String PERMISSION_TB = "CREATE TABLE permission"
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,data_id INTEGER NOT NULL,"
            + "type BOOLEAN DEFAULT 0,"
            + "grant_app_id INTEGER NOT NULL,"
            + "UNIQUE(data_id,grant_app_id),FOREIGN KEY(data_id) REFERENCES data(id)"
            + " ON DELETE CASCADE ON UPDATE CASCADE "
            + "FOREIGN KEY(grant_app_id) REFERENCES app(id)"
            + " ON DELETE RESTRICT ON UPDATE CASCADE)";
    /**
     * Fires per deleted data row and checks the old row's app, both as a grantee and as a data
     * owner.
     */
    private static final String CLEAR_APP_TRIGGER = "CREATE TRIGGER clear_app AFTER DELETE ON data"
            + " WHEN 0=(SELECT count(*) FROM permission WHERE grant_app_id=old.app_id)"
            + " AND 0=(SELECT count(*) FROM data WHERE app_id=old.app_id)"
            + " BEGIN   DELETE FROM app WHERE id=old.app_id; END;";

    public ExchangeDBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign key enforcement off on each new connection, and the cascade and
        // restrict rules above only apply once it is turned on here.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created in reference order, with the trigger last because it reads data and
        // permission.
        db.execSQL(APP_TB);
        db.execSQL(DATA_TB);
        db.execSQL(PERMISSION_TB);
        db.execSQL(CLEAR_APP_TRIGGER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases created at version 2 already have the type column from onCreate.
        if (oldVersion <= VERSION_1) {
            addPermissionType(db);
        }
    }

    private void addPermissionType(SQLiteDatabase db) {
        String table = "permission";
        String column = "type";
        String type = "BOOLEAN";
        String defaultValue = "DEFAULT 0";
        // Builds "alter table permission add type BOOLEAN DEFAULT 0", so grants that already exist
        // become read-only.
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append(table).append(" add ").append(column)
                .append(" ").append(type).append(" ").append(defaultValue);
        db.execSQL(builder.toString());
    }
}
