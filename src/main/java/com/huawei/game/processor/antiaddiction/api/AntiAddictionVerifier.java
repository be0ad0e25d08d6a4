/*
 * Contract for an anti-addiction verification session. A caller binds a VerifyCallback and starts
 * verification for an app, channel and user. The outcome arrives as onVerified, or as onError with
 * a string code and an integer result code. Stoppable lets the session be halted.
 */
package com.huawei.game.processor.antiaddiction.api;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * 游戏防沉迷验证会话。
 *
 */

public interface AntiAddictionVerifier {
    /**
     * 绑定结果回调。
     *
     * @param callback {@link VerifyCallback}
     */
    void setCallback(@NonNull VerifyCallback callback);

    /**
     * 启动验证流程
     *
     */
    void launchVerification(Activity activity, String appId, String channelId, String userId);

    /**
     * 回调
     *
     */
    interface VerifyCallback {
        void onVerified();

        void onError(String errorCode, int resultCode);
    }

    /**
     * 用于停止验证
     */
    interface Stoppable {
        void stop();
    }
}
