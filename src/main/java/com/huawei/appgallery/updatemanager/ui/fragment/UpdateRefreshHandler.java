/*
 * Handles message code 1 by telling a weakly held UpdateManagerFragment to refresh its filter
 * state, content layout and view pager, report analytics, then start pull-down refresh, in that
 * order.
 */
package com.huawei.appgallery.updatemanager.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UpdateRefreshHandler extends Handler {

    /**
     * Weak, so a queued message does not keep the fragment reachable, and get() returns null once
     * it is collected.
     */
    private WeakReference<UpdateManagerFragment> fragmentRef;

    public UpdateRefreshHandler(UpdateManagerFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Drops other queued code-1 messages, so a burst of requests runs one refresh pass.
            removeMessages(1);
            UpdateManagerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.refreshFilterState();
            fragment.refreshContentLayout();
            fragment.refreshViewPager();
            fragment.reportAnalytics();
            fragment.startPullDownRefresh();
        }
    }
}
