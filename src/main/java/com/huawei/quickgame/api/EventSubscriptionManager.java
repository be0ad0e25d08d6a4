package com.huawei.quickgame.api;

import androidx.annotation.Nullable;

import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 *
 * js事件订阅管理
 */
public interface EventSubscriptionManager {
    /**
     * 监听
     *
     * @param callback 事件订阅回调
     */
    void on(@Nullable JSCallback callback);

    /**
     * 订阅
     *
     * @param callback 事件订阅回调
     */
    void subscribe(@Nullable JSCallback callback);

    /**
     * 取消订阅
     *
     * @param callback 事件取消订阅回调
     */
    void unsubscribe(@Nullable JSCallback callback);

    /**
     * 取消监听
     */
    void off();


    /**
     * 销毁
     */
    void destroy();
}
