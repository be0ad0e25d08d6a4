/*
 * Turns message 1 into one full refresh of the update manager fragment, which is held through a
 * weak reference so a pending message does not keep a destroyed fragment alive.
 */
package com.huawei.appgallery.updatemanager.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MainHandler  extends  Handler{
    public MainHandler(UpdateManagerFragment fragment)
    {
        super();
        mUpdateManagerFragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {

        // 1: refresh the update manager view
        if (msg.what == 1) {
            // Pending copies of message 1 are dropped, so several queued requests collapse into
            // this one refresh.
            removeMessages(1);
            UpdateManagerFragment fragment = mUpdateManagerFragment.get();
            if (fragment == null) return;
            fragment.refreshCurrPage();
            fragment.setTitle();
            fragment.showDefaultView();
            fragment.notifyDataSetChanged();
            fragment.refreshBatchUpdateButton();
        }
    }

    private WeakReference<UpdateManagerFragment> mUpdateManagerFragment;
}
