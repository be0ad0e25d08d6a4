/*
 * Process-wide eagerly created singleton holding one replaceable ILoginSuccessCallback; both the
 * read and the write go through a private lock, so every thread sees the most recently set
 * callback.
 */
package com.huawei.quickgame.quickmodule.api.module.login;

import androidx.annotation.Nullable;

public class LoginSuccessAppManager {
    private static LoginSuccessAppManager instance = new LoginSuccessAppManager();
    private final Object lock = new Object();
    private ILoginSuccessCallback loginSuccessCallback;

    public static LoginSuccessAppManager getInstance() {
        return instance;
    }

    /**
     * Returns null until a callback is set, or after null is set.
     */
    @Nullable
    public ILoginSuccessCallback getLoginSuccessCallback() {
        synchronized (lock) {
            return loginSuccessCallback;
        }
    }

    public void setLoginSuccessCallback(ILoginSuccessCallback callBack) {
        synchronized (lock) {
            this.loginSuccessCallback = callBack;
        }
    }
}
