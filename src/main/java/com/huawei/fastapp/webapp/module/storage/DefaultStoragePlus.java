/*
 * Reports a storage's keys, its database file size and the database's size limit, computing them
 * on the executor and handing them to a listener. The public getInfo schedules the private
 * getInfo, which queries the app_storage table and inspects the SQLite file; a null result becomes
 * a failure callback carrying an empty string.
 */
package com.huawei.fastapp.webapp.module.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.fastapp.api.module.storage.DefaultStorage;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.util.ArrayList;

public class DefaultStoragePlus extends DefaultStorage implements IStorageAdapterPlus {
    public DefaultStoragePlus(Context context, String appid) {
        super(context, appid);
    }

    @Override
    public void getInfo(final OnResultReceivedListener listener) {
        // The query and file check run off the caller's thread; with a null listener the work
        // still runs but the result is dropped.
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                Information information = getInfo();
                if (listener != null) {
                    if (information != null) {
                        listener.onResult(true, information);
                    } else {
                        listener.onResult(false, "");
                    }
                }
            }
        });
    }

    /**
     * 获取存储的键列表、当前大小和上限
     *
     * @return 键列表、当前大小和最大大小
     */
    private Information getInfo() {
        SQLiteDatabase db = dbHelper.getDatabase();
        if (db == null) {
            FastLogUtils.e("DefaultStorage performGetItem, database is null!");
            return null;
        }
        ArrayList<String> keys = new ArrayList<>(128);
        Cursor cursor =
                db.query("app_storage", new String[] {"key"}, null, null, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    keys.add(cursor.getString(cursor.getColumnIndex("key")));
                }
            }
        } catch (Exception e) {
            // A failure while reading rows is only logged, so the keys read before it are still
            // returned.
            FastLogUtils.e("app_storage", "DefaultStorage occurred an exception when execute getInfo.");
        } finally {
            cursor.close();
        }
        // The limit is SQLite's maximum database size, while the current size is the database
        // file's length on disk, left at 0 if the file does not exist.
        long maxSize = db.getMaximumSize();
        String path = db.getPath();
        long currentSize = 0L;
        File file = new File(path);
        if (file.exists()) {
            currentSize = file.length();
        }
        return new Information(keys, currentSize, maxSize);
    }
}
