/*
 * Started service that takes a package name from the start intent and runs a silent upgrade of
 * that package on a background executor, then stops itself. Intents that are null, fail the parse
 * check or lack a package name stop the service at once and return 2 instead of the superclass
 * result.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.TaskRunner;
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask;

public class RpkUpdateService extends Service {
    private static final String TAG = "RpkUpdateService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FastLogUtils.iF(TAG, "RpkUpdateService onStartCommand()");
        if (intent != null && !SystemUtils.hasParseException(intent)) {
            final String packageName = intent.getStringExtra("packageName");
            if (!TextUtils.isEmpty(packageName)) {
                TaskRunner.instance.execute4(()-> handlePackage(packageName));
                return super.onStartCommand(intent, flags, startId);
            } else {
                stopSelf();
                return 2;
            }
        } else {
            FastLogUtils.iF(TAG, "RpkUpdateService onStartCommand failed for intent is null or exception.");
            stopSelf();
            return 2;
        }
    }

    private void handlePackage(String packageName) {
        RpkUpdateTask.INSTANCE.silentUpgrade(getApplicationContext(), packageName);
        // Stops the service through the application context once silentUpgrade returns, so the
        // service stays alive for the length of the background work.
        getApplicationContext().stopService(new Intent(getApplicationContext(), RpkUpdateService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
