/*
 * Bound service that hosts install work in-process. Binding returns a LocalBinder whose getService
 * hands back this instance. The ProfileTaskDao database is acquired in onCreate and released in
 * onDestroy. If PackageTaskManager has no pending tasks when the service is created, it stops
 * itself at once.
 */
package com.huawei.appgallery.packagemanager.impl.control;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.activity.SafeService;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.ProfileTaskDao;

public class InstallService extends SafeService {

    private final IBinder binder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        /**
         * Returns a reference to the InstallService that this Binder is associated
         * with.
         *
         * @return a reference to the enclosing InstallService
         */
        public InstallService getService() {
            return InstallService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PackageManagerGroup.INSTANCE.i("InstallService", " onCreate");
        // The releaseDB call in onDestroy balances this acquire.
        ProfileTaskDao.getInstance(getApplicationContext()).acquireDB();
        if (PackageTaskManager.getInstance().getPendingCount() == 0) {
            // not pending task, stop myself.
            PackageManagerGroup.INSTANCE.i("InstallService", "service Illegal startup,stop now");
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProfileTaskDao.getInstance(getApplicationContext()).releaseDB();
        PackageManagerGroup.INSTANCE.i("InstallService", "onDestroy");
    }
}
