/*
 * Describes one database for subclasses to fill in: its name, version, table create statements and
 * record classes, plus the Context it was built with. The static registerProcess writes to the
 * registry shared by every schema, not to this instance.
 */
package com.huawei.appgallery.datastorage.database;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.impl.process.ProcessRegistry;
import com.tortetia.litegames.DataProcess;

import java.util.List;

/**
 * 数据库定义抽象基类，由子类提供库名、版本、建表语句和表的实体类。
 *
 */
public abstract class DatabaseSchema {
    /**
     * Kept for the schema's lifetime and handed out by getContext to subclasses and callers.
     */
    private Context context;

    public DatabaseSchema(Context context) {
        this.context = context;
    }

    /**
     * 为指定类型注册字段处理器。
     *
     * @param clazz
     * @param process
     */
    public static void registerProcess(Class clazz, DataProcess process) {
        ProcessRegistry.enumProcesses.put(clazz, process);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取数据库名字
     *
     * @return
     */
    public abstract String getDbName();

    /**
     * 获取数据库版本
     *
     * @return
     */
    public abstract int getVersion();

    /**
     * 获取表的创建语句
     *
     * @return
     */
    public abstract List< String> getCreateSqls();

    /**
     * 获取表的实体类
     *
     * @return
     */
    public abstract List<Class<? extends DatabaseRecord>> getBeanClasses();
}
