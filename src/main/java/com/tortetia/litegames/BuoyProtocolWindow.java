/*
 * Base window that keeps the user on the current service terms while it is shown. Each onResume
 * sends a "buoyWindow" report, registers a local broadcast receiver for two protocol actions and
 * starts an agreement check. Each onStop unregisters that receiver. Either broadcast action, or
 * the onPause and onDestroy callbacks of the agreement check, opens the activity registered under
 * "protocol.terms.activity". That launch goes through the ProtocolActivityLauncher found in
 * ServiceLocator.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public abstract class BuoyProtocolWindow extends WindowController {

    /**
     * One receiver instance is kept in a field so unregisterReceiver can pass the same object that
     * registerReceiver added. Both accepted actions lead to the same terms launch, and any other
     * action is ignored.
     */
    private BroadcastReceiver protocolReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("PROTOCOL_CHANGE_BROADCAST".equals(action)
                    || "SHOW_TREMS_BROADCAST".equals(action)) {
                AppLog.logInfo("BuoyWindow", "checkNewProtocol， action = " + action);
                LaunchRequest launchRequest = new LaunchRequest("protocol.terms.activity", null);
                // The launch uses the application context from ApplicationWrapper rather than an
                // Activity.
                startTermsActivity(ApplicationWrapper.getInstance().getContext(), ProtocolRegistry.getActivityClass("protocol.terms.activity"), launchRequest);
            }
        }
    };

    /**
     * The filter holds exactly the two actions that onReceive checks. The receiver is registered
     * with the local broadcast helper, not the system.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PROTOCOL_CHANGE_BROADCAST");
        intentFilter.addAction("SHOW_TREMS_BROADCAST");
        LocalBroadcastHelper.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(protocolReceiver, intentFilter);
    }

    /**
     * The launch is delegated to the ProtocolActivityLauncher looked up in ServiceLocator on each
     * call, so this class never calls startActivity itself.
     */
    private void startTermsActivity(@NonNull Context context, Class<?> cls, LaunchRequest launchRequest) {
        ProtocolActivityLauncher launcher = ServiceLocator.get(ProtocolActivityLauncher.class);
        launcher.startActivity(context, cls, launchRequest);
    }

    private void unregisterReceiver() {
        LocalBroadcastHelper.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(protocolReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One report per resume, with its timeout taken from HiSpaceConfig.getCode().
        new ReportTask.TaskBuilder().setEventName("buoyWindow").setTimeoutMillis(HiSpaceConfig.getCode()).setCount(1).execute();
        // Registration happens on every resume and is undone in onStop.
        registerReceiver();
        checkNewProtocol();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the registration made in onResume.
        unregisterReceiver();
    }

    protected void checkNewProtocol() {
        // Opens the terms page when the protocol was upgraded or has not been signed yet
        AgreementManager3.getAgreementModule().checkAgreement(null, new ActivityLifecycleListener2() {
            @Override
            public void onCreate(Activity activity) {
            }

            @Override
            public void onResume(Activity activity) {
                AppLog.logInfo("BuoyWindow", "checkNewProtocol， onSign");
            }

            @Override
            public void onPause(Activity activity) {
                AppLog.logInfo("BuoyWindow", "checkNewProtocol， onUpgrade");
                LaunchRequest launchRequest = new LaunchRequest("protocol.terms.activity", null);
                startTermsActivity(ApplicationWrapper.getInstance().getContext(), ProtocolRegistry.getActivityClass("protocol.terms.activity"), launchRequest);
            }

            @Override
            public void onDestroy(Activity activity) {
                AppLog.logInfo("BuoyWindow", "checkNewProtocol， onNotSign");
                LaunchRequest launchRequest = new LaunchRequest("protocol.terms.activity", null);
                startTermsActivity(ApplicationWrapper.getInstance().getContext(), ProtocolRegistry.getActivityClass("protocol.terms.activity"), launchRequest);
            }
        }, new NoOpPrivacyCallback());
    }

    /**
     * Gives the agreement check a DialogResult whose result is ignored.
     */
    private static class NoOpPrivacyCallback implements DialogResult {
        @Override
        public void onResult(boolean isChecked) {
            // do nothing
        }
    }
}
