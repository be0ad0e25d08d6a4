/*
 * SingleClickProxy wraps a click listener and forwards a click only when more than clickInterval
 * milliseconds have passed since the last forwarded click.
 */
package com.huawei.appgallery.foundation.ui.support.widget;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * view的单击事件处理类。<br\>
 *     避免用户重复点击的bug
 * 
 */
public class SingleClickProxy implements OnClickListener {
    /**
     * 默认两次点击的时间间隔。<br\>
     */
    private int clickInterval = 1000;

    /**
     * view最后一次响应点击事件的时间
     */
    private long lastClickTime = 0L;

    /**
     * 真正效应点击事件的监听器
     */
    private OnClickListener listener;

    /**
     * 构造方法
     * 
     * @param listener 真正效应点击事件的监听器
     */
    public SingleClickProxy(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 构造方法。<br\>
     * 
     * @param listener 真正效应点击事件的监听器
     * @param clickInterval 两次点击的时间间隔
     */
    public SingleClickProxy(OnClickListener listener, int clickInterval) {
        this.listener = listener;
        this.clickInterval = clickInterval;
    }

    /**
     * 重写点击监听事件
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Taking the absolute difference means a clock that moved backwards is still judged by
        // distance. For example, with the last click at 5000, a click at 5800 and an interval of
        // 1000, the gap is 800, so the click is dropped.
        long temp = Math.abs(currentTime - lastClickTime);
        if (temp > clickInterval) {
            if (listener != null) {
                // The time is recorded only when a click is forwarded, so ignored clicks do not
                // extend the wait.
                lastClickTime = currentTime;
                listener.onClick(v);
            }
        }
    }

}
