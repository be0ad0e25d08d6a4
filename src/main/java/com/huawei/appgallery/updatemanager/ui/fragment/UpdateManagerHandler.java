/*
 * Handles message 1 by running the owning fragment's refresh steps in order: reload data, notify
 * the list, update view visibility, publish the update count and refresh button state.
 */
package com.huawei.appgallery.updatemanager.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UpdateManagerHandler extends Handler {

    /**
     * The weak reference lets the fragment be collected while messages are still queued; a cleared
     * reference makes the handler do nothing.
     */
    private WeakReference<UpdateManagerFragment> fragmentRef;

    public UpdateManagerHandler(UpdateManagerFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // 先从消息队列移除消息
            removeMessages(1);

            UpdateManagerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Data is reloaded first so that the list, visibility, count and button steps all see
            // the new data.
            fragment.refreshData();
            fragment.notifyListChanged();
            fragment.updateViewVisibility();
            fragment.notifyUpdateCount();
            fragment.refreshButtonState();
        }
    }
}
