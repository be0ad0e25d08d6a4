package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util;

/**
 * 用于SimpleThread的线程Owner的挂接。当线程退出时通知owner释放
 *
 */
public interface ThreadOwner {
    /**
     * 当thread线程退出时调用该方法通知owner释放thread。
     * 
     *
     */
    void onThreadExit(SimpleThread thread);
}
