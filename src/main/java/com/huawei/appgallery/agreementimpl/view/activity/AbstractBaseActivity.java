/*
 * Closes the activity when the system locale changes or when an in-app broadcast asks to close the
 * protocol tips page. One receiver instance serves both cases. onCreate registers it with the
 * system for the locale action and with LocalBroadcastManager for the close action, and onDestroy
 * removes both registrations, so the two calls must stay paired.
 */
package com.huawei.appgallery.agreementimpl.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AbstractBaseActivity extends FragmentActivity {

    private SafeBroadcastReceiver receiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            // The isFinishing check keeps finish from being called again on an activity that is
            // already closing.
            if ("com.huawei.appmarket.close.tips.protocol".equals(action) && !isFinishing()){
                AgreementLog.LOG.i("AbstractBaseActivity", "  CLOSE_PROTOCOL_TIPS_PAGE  ");
                finish();
            }
            // Each action is tested on its own, and an intent carries one action, so at most one
            // branch runs per broadcast.
            if (Intent.ACTION_LOCALE_CHANGED.equals(action) && !isFinishing()){
                AgreementLog.LOG.i("AbstractBaseActivity", "  ACTION_LOCALE_CHANGED  ");
                finish();
            }
        }
    };

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display side mode is applied to the window before any receiver is registered.
        DisplaySafeInsets.getInstance().setDisplaySideMode(this.getWindow());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(receiver, intentFilter);

        IntentFilter closeTipsFilter = new IntentFilter();
        closeTipsFilter.addAction("com.huawei.appmarket.close.tips.protocol");
        LocalBroadcastManager.getInstance(AbstractBaseActivity.this).registerReceiver(receiver, closeTipsFilter);
    }

    protected void onDestroy(){
        super.onDestroy();
        // Both registrations are dropped here; leaving either in place would keep the receiver,
        // and through it this activity, reachable after destruction.
        unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(AbstractBaseActivity.this).unregisterReceiver(receiver);
    }

}
