/*
 * Task executor that runs posted runnables and accepts an attachable Interceptor.
 */
package com.huawei.quickapp.framework.utils.batch;

/**
 * batch 执行引擎接口
 */
public interface BatchExecutor {
    void post(Runnable runnable);

    void setInterceptor(Interceptor interceptor);
}
