/*
 * Opens a per-package SQLite database with one table of web permission flags keyed by URL host,
 * holding integer columns for video, audio, MIDI and MIDI id. The table is created only when the
 * database file is first made.
 */
package com.huawei.fastapp.api.view.webview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Web Permission DB Helper
 *
 */
public class WebPermissionDBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_WEB_PERMISSION = "webPermission";

    static final String COLUMN_WEB_HOST = "url_host";

    static final String COLUMN_WEB_PERMISSION_VIDEO = "video";

    static final String COLUMN_WEB_PERMISSION_AUDIO = "audio";

    static final String COLUMN_WEB_PERMISSION_MIDI = "midi";

    static final String COLUMN_WEB_PERMISSION_MIDI_ID = "midi_id";

    static final int STATUS_NONE = 0;

    static final int STATUS_GRANTED = 1;

    /**
     * Each permission column defaults to STATUS_NONE, so a row inserted with only a host starts
     * with nothing granted.
     */
    private static final String STATEMENT_CREATE_TABLE_WEB = "CREATE TABLE IF NOT EXISTS " + TABLE_WEB_PERMISSION
            + " (" + "id INTEGER PRIMARY KEY," + COLUMN_WEB_HOST + " TEXT NOT NULL," + COLUMN_WEB_PERMISSION_VIDEO
            + " INTEGER DEFAULT " + STATUS_NONE + "," + COLUMN_WEB_PERMISSION_AUDIO + " INTEGER DEFAULT " + STATUS_NONE
            + "," + COLUMN_WEB_PERMISSION_MIDI + " INTEGER DEFAULT " + STATUS_NONE + "," + COLUMN_WEB_PERMISSION_MIDI_ID
            + " INTEGER DEFAULT " + STATUS_NONE + ")";

    /**
     * For package com.example the file is app.com.example.web.db, so each package keeps its own
     * database.
     */
    private static String dbName(String pkgName) {
        return "app." + pkgName + ".web.db";
    }

    WebPermissionDBHelper(Context context, String pkgName) {
        super(context, dbName(pkgName), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(STATEMENT_CREATE_TABLE_WEB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
