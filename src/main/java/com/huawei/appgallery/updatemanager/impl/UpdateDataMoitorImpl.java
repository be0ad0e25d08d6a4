/*
 * Keeps a process-wide registry of data-change callbacks keyed by string and fans update events
 * out to every registered callback. It also hands the order callback and the reverse dependency to
 * ExternalDependence. The map is static, so all instances share one set of registrations.
 * Registration, removal and each broadcast lock the map, so no callback is added or removed from
 * another thread mid-broadcast. Callbacks run on the caller's thread while that lock is held.
 */
package com.huawei.appgallery.updatemanager.impl;

import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.huawei.appgallery.updatemanager.api.IUpdateDataMoitor;
import com.huawei.appgallery.updatemanager.api.callback.IDataChangeCallback;
import com.huawei.appgallery.updatemanager.api.callback.IOrderCallback;
import com.huawei.appgallery.updatemanager.api.callback.IUpdateReverseDependency;
import com.huawei.appgallery.updatemanager.impl.dependency.ExternalDependence;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ApiDefine(uri = IUpdateDataMoitor.class)
@Singleton
public class UpdateDataMoitorImpl implements IUpdateDataMoitor {
    /**
     * Holds one callback per key; as a ConcurrentHashMap it rejects null keys and null callbacks
     * with NullPointerException.
     */
    private static final Map<String, IDataChangeCallback> DATA_CHANGE_CALLBACK_MAP = new ConcurrentHashMap<>();

    /**
     * 通知客户端有新的更新
     *
     * @param pkgName 应用的PackageName
     */
    public static void onNewClientUpdate(String pkgName) {
        // Static, so notifiers can be called without an instance. The lock is reentrant, so a
        // callback that registers or unregisters on the same thread does not deadlock.
        synchronized (DATA_CHANGE_CALLBACK_MAP) {
            for (IDataChangeCallback callback : DATA_CHANGE_CALLBACK_MAP.values()) {
                callback.onNewClientUpdate(pkgName);
            }
        }
    }

    /**
     * 通知推荐更新数量变更
     *
     * @param num 数量
     */
    public static void onNewRecomUpdate(int num) {
        synchronized (DATA_CHANGE_CALLBACK_MAP) {
            for (IDataChangeCallback callback : DATA_CHANGE_CALLBACK_MAP.values()) {
                callback.onNewRecomUpdate(num);
            }
        }
    }

    /**
     * 通知没有推荐的更新
     */
    public static void onNoRecoUpdate() {
        synchronized (DATA_CHANGE_CALLBACK_MAP) {
            for (IDataChangeCallback callback : DATA_CHANGE_CALLBACK_MAP.values()) {
                callback.onNoRecoUpdate();
            }
        }
    }


    /**
     * 通知更新管理中数据变更
     * @param num 数量
     */
    public static void onUpdateDataChange(int num) {
        // Passes the count unchanged to every callback; with no registrations nothing happens.
        synchronized (DATA_CHANGE_CALLBACK_MAP) {
            for (IDataChangeCallback callback : DATA_CHANGE_CALLBACK_MAP.values()) {
                callback.onUpdateDataChange(num);
            }
        }
    }

    /**
     * 通知初始化栏目中的更新提示
     */
    @Override
    public void onInitUpdateDotInTab(String columnId, Column column) {
        synchronized (DATA_CHANGE_CALLBACK_MAP) {
            for (IDataChangeCallback callback : DATA_CHANGE_CALLBACK_MAP.values()) {
                callback.onInitUpdateDotInTab(columnId, column);
            }
        }
    }
    /**
     * 注册更新回调
     *
     * @param key 唯一标识
     * @param callback 回调
     */
    @Override
    public void registerNumChangeEvent(String key, IDataChangeCallback callback) {
        synchronized (DATA_CHANGE_CALLBACK_MAP) {
            // A second registration under the same key replaces the earlier callback, which then
            // receives no more events.
            DATA_CHANGE_CALLBACK_MAP.put(key, callback);
        }
    }


    /**
     * 注册是否预约的回调
     */
    @Override
    public void registerOrderCallback(IOrderCallback callback) {
        ExternalDependence.getInstance().setOrderCallback(callback);
    }

    /**
     * 注册更新管理的外部依赖
     * 
     * @param updateReverseDependency 需要实现的各种方法
     */
    @Override
    public void registerUpdateIntent(IUpdateReverseDependency updateReverseDependency) {
        ExternalDependence.getInstance().setUpdateDependency(updateReverseDependency);
    }

    /**
     * 取消注册更新回调
     *
     * @param key 唯一标识
     */
    @Override
    public void unregisterNumChangeEvent(String key) {
        synchronized (DATA_CHANGE_CALLBACK_MAP) {
            // Removing a key that was never registered does nothing.
            DATA_CHANGE_CALLBACK_MAP.remove(key);
        }
    }

}
