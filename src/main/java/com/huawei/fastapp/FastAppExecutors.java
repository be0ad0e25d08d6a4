/*
 * Deprecated facade that forwards every executor request to FastAPPExecutor and keeps no executors
 * or state of its own. The static getters and the main-thread helper call FastAPPExecutor
 * directly, while the three instance getters are reached through the eager singleton from
 * getInstance().
 */
package com.huawei.fastapp;

import com.huawei.fastapp.executor.FastAPPExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 此类 已经废弃，线程相关处理为类{@link FastAPPExecutor}
 */
@Deprecated
public class FastAppExecutors {

    /**
     * Created during class initialization, so getInstance never returns null and needs no locking.
     */
    private static final FastAppExecutors instance = new FastAppExecutors();

    private FastAppExecutors() {
    }

    public static FastAppExecutors getInstance() {
        return instance;
    }

    /**
     * 获取自定义的IO线程池对象
     * @return 自定义的IO线程池对象
     */
    public static ExecutorService getDiskIoExecutorService() {
        return FastAPPExecutor.getDiskIoExecutor();
    }

    /**
     * 获取网络请求的自定义线程池对象
     * @return 网络请求的自定义线程池对象
     */
    public static ExecutorService getNetworkExecutorService() {
        return FastAPPExecutor.getNetworkExecutor();
    }

    /**
     * 用于回调操作的自定义线程池对象
     * @return 用于回调操作的自定义线程池对象
     */
    public static ExecutorService getCallbackExecutorService() {
        return FastAPPExecutor.getCallbackExecutor();
    }

    /**
     * 在主线程处理任务
     * @param runnable 异步处理类
     */
    public static void executeOnMainExecutor(Runnable runnable) {
        FastAPPExecutor.getMainExecutor().execute(runnable);
    }

    public Executor getMainExecutor() {
        return FastAPPExecutor.getMainExecutor();
    }

    public Executor getBackgroundExecutor() {
        return FastAPPExecutor.getBackgroundExecutor();
    }

    /**
     * The default executor comes from the same FastAPPExecutor.getDiskIoExecutor() call that
     * getDiskIoExecutorService uses.
     */
    public Executor getDefaultExecutor() {
        return FastAPPExecutor.getDiskIoExecutor();
    }
}
