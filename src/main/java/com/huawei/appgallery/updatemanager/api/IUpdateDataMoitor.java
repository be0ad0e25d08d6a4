package com.huawei.appgallery.updatemanager.api;

import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.huawei.appgallery.updatemanager.api.callback.IDataChangeCallback;
import com.huawei.appgallery.updatemanager.api.callback.IOrderCallback;
import com.huawei.appgallery.updatemanager.api.callback.IUpdateReverseDependency;

/**
 * Number-change callbacks are registered by package name, and unregistering by the same name drops
 * that subscription.
 */
public interface IUpdateDataMoitor {

    /**
     * 订阅应用更新数据变化数值通知
     *
     * @param packageName 应用名
     * @param dataChange 通知回调
     */
    void registerNumChangeEvent(String packageName, IDataChangeCallback dataChange);

    /**
     * 取消订阅应用更新数据变化数值通知
     *
     * @param packageName 应用名
     */
    void unregisterNumChangeEvent(String packageName);

    /**
     * 注册intent意向
     * @param dependency
     */
    void registerUpdateIntent(IUpdateReverseDependency dependency);

    /**
     * 注册更新排重优先级
     *
     * @param orderCallback 通知回调
     */
    void registerOrderCallback(IOrderCallback orderCallback);

    /**
     * 初始化页签中的更新红点
     * @param tabName 页签名称
     * @param column 页签
     */
    void onInitUpdateDotInTab(final String tabName, final Column column);
}
