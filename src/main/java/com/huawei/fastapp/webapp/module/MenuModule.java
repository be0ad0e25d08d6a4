/*
 * Returns the on-screen bounds of the page's menu button in dp, synchronously to script.
 * getMenuButtonBoundingClientRect stores the instance context in mContext, and transferDp reads it
 * from there, so that field must be set before any conversion. The bounds are read on the menu
 * view's thread through post while the calling thread waits on a latch. Errors come back as an
 * ExceptionResult map with code 200.
 */
package com.huawei.fastapp.webapp.module;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.huawei.fastapp.api.common.ExceptionResult;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.bridge.WebAppSDkInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * interface for menubutton
 */
public class MenuModule extends QAModule {
    private static final String TAG = MenuModule.class.getSimpleName();
    /**
     * Written at the start of each getMenuButtonBoundingClientRect call. transferDp dereferences
     * it without a check.
     */
    private Context mContext;

    /**
     * Divides by the display density and truncates toward zero: 150 px at density 3.0 gives 50,
     * and 100 px at 2.75 gives 36.
     */
    private int transferDp(float px) {
        return (int)(px / mContext.getResources().getDisplayMetrics().density);
    }

    @JSMethod(promise = false, uiThread = false)
    public Map<String, Object> getMenuButtonBoundingClientRect() {
        FastLogUtils.e(TAG, "getMenuButtonBoundingClientRect");
        mContext = this.mWXSDKInstance.getContext();
        if (mContext == null) {
            FastLogUtils.e(TAG, "context is null ");
            return new ExceptionResult(200,
                    "[getMenuButtonBoundingClientRect api] page is null").toMap();
        }
        WebAppSDkInstance webAppSdkInstance = null;
        if (mWXSDKInstance instanceof WebAppSDkInstance) {
            webAppSdkInstance = (WebAppSDkInstance)mWXSDKInstance;
        }
        if (webAppSdkInstance == null) {
            FastLogUtils.e(TAG, "instance is null!");
            return new ExceptionResult(200,
                    "[getMenuButtonBoundingClientRect api] page is null").toMap();
        }
        LinearLayout tMenuView = webAppSdkInstance.getmMenuView();
        Map<String, Object> menuInfo = new LinkedHashMap<String, Object>();
        // If the menu container's first child is itself a LinearLayout, that child is measured
        // instead of the container.
        if (tMenuView != null && tMenuView.getChildCount() > 0 && tMenuView.getChildAt(0) instanceof LinearLayout) {
            tMenuView = (LinearLayout)tMenuView.getChildAt(0);
        }

        // The rect is read on the UI thread through post, while this thread waits up to 3000 ms.
        // After a timeout an error result is returned instead of the unset rect.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        // When there is no menu view, the map stays empty and is returned as it is, not as an
        // error.
        if (tMenuView != null) {
            final Rect rect = new Rect();
            final LinearLayout finalTMenuView = tMenuView;
            tMenuView.post(new Runnable() {
                @Override
                public void run() {
                    finalTMenuView.getGlobalVisibleRect(rect);
                    countDownLatch.countDown();
                }
            });
            try {
                // await returns true when the count reached zero, so despite its name this flag is
                // false only on timeout.
                boolean isTimeOut = countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
                FastLogUtils.d(TAG, "countDownLatch await:" + isTimeOut);
                if (!isTimeOut) {
                    return new ExceptionResult(200,
                            "[getMenuButtonBoundingClientRect api] get menu rect timeout").toMap();
                }
            } catch (InterruptedException e) {
                FastLogUtils.e(TAG, "CountDownLatch interrupted exception:" + e.toString());
                // After an interrupt, the rect is read on this thread, and the method carries on
                // with that value.
                tMenuView.getGlobalVisibleRect(rect);
            }


            //add globalVisible Rect's info
            menuInfo.put("top", transferDp(rect.top));
            menuInfo.put("bottom", transferDp(rect.bottom));
            menuInfo.put("left", transferDp(rect.left));
            menuInfo.put("right", transferDp(rect.right));
            // add width and height of the menu view
            menuInfo.put("width", transferDp(rect.right - rect.left));
            menuInfo.put("height", transferDp(rect.bottom - rect.top));
            FastLogUtils.d(TAG,"menuInfo: " + menuInfo.toString());
        }
        return menuInfo;
    }

}
