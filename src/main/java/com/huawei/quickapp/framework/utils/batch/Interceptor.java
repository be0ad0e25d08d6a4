/*
 * Decides whether to take a task, returning true when it did.
 */
package com.huawei.quickapp.framework.utils.batch;

/**
 * 拦截器
 */
public interface Interceptor {
    boolean take(Runnable task);
}
