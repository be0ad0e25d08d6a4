/*
 * Process-wide lookup of TaskUnit objects by name: register stores a unit under its getName(), and
 * contains and find read it back. The singleton comes from double-checked locking on a volatile
 * field, while the map itself is a static ConcurrentHashMap.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 注册表：按名称保存 TaskUnit。
 */
public class ServiceRegistry4 {
    private static volatile ServiceRegistry4 instance;

    private static Map<String, TaskUnit<?>> entries = new ConcurrentHashMap<>();

    private static final Object lock = new Object();

    private ServiceRegistry4() {
    }

    /**
     * 获取实例，双重检查锁保证单例。
     *
     * @return 单例
     */
    @NonNull
    public static ServiceRegistry4 getInstance() {
        if (instance == null) {
            // 单例实现（双重检查锁定）
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceRegistry4();
                }
            }
        }
        return instance;
    }

    /**
     * 根据单位的 name 存储。
     *
     * @param task 单位
     */
    public void register(@NonNull TaskUnit<?> task) {
        // Units with a null or empty name are ignored without notice; a second unit with an
        // existing name replaces the first.
        if (TextUtils.isEmpty(task.getName())) {
            return;
        }
        entries.put(task.getName(), task);
    }

    /**
     * 查询是否已存在。
     *
     * @param name 单位名称
     * @return 存在
     */
    public boolean contains(@NonNull String name) {
        // ConcurrentHashMap rejects null keys, so a null name throws NullPointerException here and
        // in find.
        return entries.get(name) != null;
    }

    /**
     * 根据名称获取已注册单位。
     *
     * @param name 名称
     * @return 单位
     */
    public TaskUnit<?> find(@NonNull String name) {
        return entries.get(name);
    }
}
