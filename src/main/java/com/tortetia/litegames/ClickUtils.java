/*
 * Static click-debounce helpers that use a 500 ms window. lastClickTime is one static field shared
 * by every caller, so a click on any view can block a click on another.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.view.View;

/**
 * 点击工具类
 * @description 提供一些与点击事件相关的方法
 */
public abstract class ClickUtils {
    /** 上次点击时间 */
    private static long lastClickTime;

    /**
     * 点击是否有效 在500毫秒内算无效
     *
     * @return true - 点击有效，可以进一步执行， false - 点击无效，不进一步执行
     */
    public static boolean isClickAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean clickAllowed = true;
        if (currentTimeMillis - lastClickTime < 500) {
            clickAllowed = false;
        }

        // Updated even when a click is rejected. Taps at 0, 400 and 800 ms therefore give true,
        // false, false, because each gap is under 500.
        lastClickTime = currentTimeMillis;
        return clickAllowed;
    }

    /**
     * 控件暂时不可点击，500毫秒后恢复
     *
     * @param view 点击的控件
     */
    public static void disableClickBriefly(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(false);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                view.setClickable(true);
            }
        };
        // Each call posts its own runnable, so two calls re-enable the view twice.
        handler.postDelayed(runnable, 500);

    }
}
