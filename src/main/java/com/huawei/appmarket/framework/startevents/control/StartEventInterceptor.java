package com.huawei.appmarket.framework.startevents.control;

import android.app.Activity;

/**
 * 启动事件拦截类，子类可以根据需求实现相关条件的检查
 */
public abstract class StartEventInterceptor
{

    /**
     * 检查监听结果
     *
     * @param result 监听结果
     * @return 检查结果
     */
    protected abstract boolean checkResult(boolean result);

    /**
     * 拦截后的回调接口
     *
     * @param context 上下文
     */
    protected abstract void onIntercepted(Activity context);

    /**
     * 当前是否拦截启动事件监听
     *
     * @return 是否需要拦截
     */
    public abstract boolean shouldIntercept();
}
