/*
 * Base for database descriptions: subclasses supply the name, version, table names and record
 * classes, and need a (Context) constructor, which AbsDataDAO looks up reflectively.
 */
package com.huawei.appgallery.datastorage.database;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.impl.process.ProcessRegistry;
import com.tortetia.litegames.DataProcess;

import java.util.List;

public abstract class AbsDatabase
{
    private Context context;
    public AbsDatabase(Context context) {
        this.context = context;
    }

    public abstract String getDatabaseName();

    public abstract int getVersion();

    public abstract List<String> getTableNames();

    public abstract List<Class<? extends RecordBase>> getTableClasses();

    /**
     * Registers a process in the shared ProcessRegistry map under the given class.
     */
    public static void registerProcess(Class clazz, DataProcess dataProcess) {
        ProcessRegistry.enumProcesses.put(clazz, dataProcess);
    }
}
