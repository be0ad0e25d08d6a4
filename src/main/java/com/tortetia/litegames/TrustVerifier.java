package com.tortetia.litegames;

import com.huawei.hmf.tasks.Task;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用于校验是否可信的接口
 */
public interface TrustVerifier {

    /**
     * 校验是否可信
     * @return Task 是否成功或失败
     */
    @NotNull
    Task<Boolean> verifyAsync();

    /**
     * 注册回调
     * @param verifyCallback TrustCallback回调
     */
    void register(@NotNull TrustCallback verifyCallback);

    /**
     * 设置事件上报回调
     * @param errorReporter EventReporter
     */
    void setListener(@Nullable EventReporter errorReporter);


    /**
     * Optional reporter passed to setListener. Since its String arguments may be null,
     * implementations must tolerate nulls.
     */
    interface EventReporter{
        /**
         * 上报错误信息
         * @param category String
         * @param key String
         */
        void reportError(@Nullable String category, @Nullable String key);

        /**
         * 上报duration信息
         * @param key String
         * @param duration long
         */
        void reportDuration(@Nullable String key, long duration);
    }
}
