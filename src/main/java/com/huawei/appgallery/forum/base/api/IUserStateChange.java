package com.huawei.appgallery.forum.base.api;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户状态监听接口：
 * 用户状态变化时，会回调该接口通知外部，
 * 外部模块如果需要感知用户状态，需要实现此接口。
 *
 */

public interface IUserStateChange {
    /**
     * With SOURCE retention, this annotation is dropped at compile time and is not checked at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface UserStatus {
    }

    interface UserStateListener {
        void onUserStateChanged(@UserStatus int currentUserStatus);
    }

    /**
     * Registers the listener under the given key; a later call with the same key replaces it.
     */
    void registerCallback(@NonNull String instance, @NonNull UserStateListener callback);

    void unRegisterCallback(@NonNull String instance);
}
