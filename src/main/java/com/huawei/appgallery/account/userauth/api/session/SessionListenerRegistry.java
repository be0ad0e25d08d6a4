/*
 * Declares one registration method that takes a SessionEvents instance to be listened to.
 */
package com.huawei.appgallery.account.userauth.api.session;

import org.jetbrains.annotations.NotNull;

/**
 * 用于Session状态相关事件的监听者注册
 */

public interface SessionListenerRegistry {
    void registerListener(@NotNull SessionEvents event);
}
