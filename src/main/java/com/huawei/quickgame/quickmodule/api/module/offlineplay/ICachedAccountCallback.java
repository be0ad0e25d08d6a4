package com.huawei.quickgame.quickmodule.api.module.offlineplay;

/**
 * Single-method callback that carries an int verification result.
 */
public interface ICachedAccountCallback {
    void onResult(int verifyResult);
}
