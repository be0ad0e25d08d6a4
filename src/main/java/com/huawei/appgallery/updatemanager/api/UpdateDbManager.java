/*
 * Declares the table lifecycle for update data. It covers creating, clearing and dropping tables
 * through a Context, plus a creation callback and a non-null list of record beans.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.storage.db.DbRecord;

import java.util.List;

public interface UpdateDbManager {
    void clearTables(Context context);

    void createTables(Context context);

    void dropTables(Context context);

    @NonNull
    List<? extends DbRecord> getRecordBeans();

    void onCreateTables(Context context);
}
