/*
 * Creates the on-device SQLite database that holds the single t_quick_card table, at schema
 * version 1.
 */
package com.huawei.fastsdk.quickcard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class QuickCardDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "com.huawei.fastsdk.quickcard.db";
    private static final int DATABASE_VERSION = 1;

    public QuickCardDBHelper(@Nullable Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because card_id is the primary key, each card has at most one row, and read_ts defaults
        // to 0 until a read time is written.
        db.execSQL("CREATE TABLE t_quick_card (card_id TEXT PRIMARY KEY NOT NULL,min_platform_version INTEGER DEFAULT 0,ver INTEGER DEFAULT 0,content TEXT,update_ts INTEGER DEFAULT 0,read_ts INTEGER DEFAULT 0)");
    }

    /**
     * Raising DATABASE_VERSION would route existing databases here, and this empty body leaves
     * their schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
