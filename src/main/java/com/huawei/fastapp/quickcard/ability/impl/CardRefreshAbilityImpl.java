/*
 * Exposes one script method that asks the attached AppInfo3 to refresh its data, doing the work on
 * the main thread.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.os.Handler;
import android.os.Looper;

import com.huawei.fastapp.quickcard.ability.framework.ContextAware;
import com.huawei.fastapp.quickcard.ability.framework.QuickMethod;
import com.tortetia.litegames.AppInfo3;

public class CardRefreshAbilityImpl implements ContextAware {
    private AppInfo3 context;
    private Handler mainHandler;

    @Override
    public void attachContext(AppInfo3 context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @QuickMethod
    public void refreshCardData() {
        // Posting to the main looper lets a caller on any thread request a refresh; the refresh
        // runs later, after this method returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                context.refreshData();
            }
        });
    }
}
