/*
 * Forwards each received broadcast to SystemEventMonitor.handleIntent together with its owning
 * monitor. Once the monitor's isStopped flag is set, broadcasts are ignored.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

class PackageEventReceiver extends SafeBroadcastReceiver {

    final SystemEventMonitor owner;

    PackageEventReceiver(SystemEventMonitor monitor) {
        owner = monitor;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (!owner.isStopped) {
            SystemEventMonitor.handleIntent(owner, intent);
        }
    }
}
