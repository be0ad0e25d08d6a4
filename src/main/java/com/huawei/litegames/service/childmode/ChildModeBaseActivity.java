/*
 * Base screen for the child mode setup flow that lets one step close every open step at once. Each
 * instance registers a local broadcast receiver in onCreate and unregisters it in onDestroy.
 * sendChildSetEndResult broadcasts the end action, and every registered instance finishes when it
 * arrives, including the sender.
 */
package com.huawei.litegames.service.childmode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

/**
 * 儿童模式设置基础界面
 */
public class ChildModeBaseActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy after unregistering.
     */
    private ChildSetEndReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEndReceiver();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // Unregistering before super.onDestroy stops a later broadcast from reaching this
            // instance while it is being torn down.
            LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    private void registerEndReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHILD_SET_END_RESULT_ACTION");
        receiver = new ChildSetEndReceiver(this);
        // LocalBroadcastManager keeps one instance per process, so registering, unregistering and
        // sending all reach the same manager.
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(receiver, filter);
    }

    public void sendChildSetEndResult() {
        Intent broadIntent = new Intent("CHILD_SET_END_RESULT_ACTION");
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(broadIntent);
    }

    private static class ChildSetEndReceiver extends SafeBroadcastReceiver {
        /**
         * Held weakly so the registered receiver does not keep a destroyed activity in memory; a
         * cleared reference makes onReceiveMsg do nothing.
         */
        private WeakReference<ChildModeBaseActivity> activityRef;

        public ChildSetEndReceiver(ChildModeBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            AbstractBaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
