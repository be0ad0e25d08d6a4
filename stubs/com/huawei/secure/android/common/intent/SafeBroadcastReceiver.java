// Stand-in for the security SDK's SafeBroadcastReceiver: a BroadcastReceiver that hands each
// received intent on to onReceiveMsg wrapped in a SafeIntent, so bad extras cannot crash it.
package com.huawei.secure.android.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    public abstract void onReceiveMsg(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        onReceiveMsg(context, new SafeIntent(intent));
    }
}
