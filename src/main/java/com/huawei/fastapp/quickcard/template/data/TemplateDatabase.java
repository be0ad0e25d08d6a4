/*
 * Room database with the card template table at schema version 1, exposed as one lazily built
 * instance for the process through getInstance.
 */
package com.huawei.fastapp.quickcard.template.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {TemplateEntity.class}, version = 1, exportSchema = false)
public abstract class TemplateDatabase extends RoomDatabase {
    private static final String DB_NAME = "quickcard_template.db";

    private static volatile TemplateDatabase instance;

    /**
     * The one database of the process, opened on first use with the application context.
     */
    public static TemplateDatabase getInstance(Context context) {
        // Double-checked locking: the volatile field lets later calls return without locking, and
        // the second check inside the lock stops two threads that both saw null from building two
        // databases.
        if (instance == null) {
            synchronized (TemplateDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), TemplateDatabase.class, DB_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract TemplateDao templateDao();
}
