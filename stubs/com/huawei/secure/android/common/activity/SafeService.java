// Stand-in for the security SDK's SafeService: a Service whose start and unbind steps run on the
// intent wrapped in a SafeIntent and log, instead of throwing, what the base class throws.
package com.huawei.secure.android.common.activity;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.huawei.secure.android.common.intent.SafeIntent;

public abstract class SafeService extends Service {
    private static final String TAG = "SafeService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            return super.onStartCommand(intent == null ? null : new SafeIntent(intent), flags, startId);
        } catch (RuntimeException e) {
            Log.e(TAG, "onStartCommand: " + e.getClass().getSimpleName());
            return START_NOT_STICKY;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            return super.onUnbind(intent == null ? null : new SafeIntent(intent));
        } catch (RuntimeException e) {
            Log.e(TAG, "onUnbind: " + e.getClass().getSimpleName());
            return false;
        }
    }
}
