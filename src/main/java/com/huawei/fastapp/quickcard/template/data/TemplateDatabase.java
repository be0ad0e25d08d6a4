package com.huawei.fastapp.quickcard.template.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Schema version 1 with one entity. exportSchema is off, so no schema file is written.
 */
@Database(entities = {TemplateEntity.class}, version = 1, exportSchema = false)
public abstract class TemplateDatabase extends RoomDatabase {
}
