/*
 * Declares one registration method that takes a TokenEvents instance as its listener.
 */
package com.huawei.appgallery.account.userauth.api.token;

import org.jetbrains.annotations.NotNull;

public interface TokenListenerRegistry {
    void registerListener(@NotNull TokenEvents event);
}
