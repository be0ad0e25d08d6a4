/*
 * Ends its own process when a broadcast asks for it, and otherwise only logs. The six empty nested
 * subclasses share this one onReceive, each as a separate receiver class.
 */
package com.huawei.hbs2.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.hbs2.framework.helpers.LogUtil;

/**
 * pre load invoke killProcess.
 */
public abstract class PreLoaderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent returns before anything is logged.
        if (intent == null) {
            return;
        }
        // A missing extra reads as false, so only an explicit true kills the process.
        boolean needCleanTask = intent.getBooleanExtra("killProcess", false);
        LogUtil.warn("PreLoadReceiver onReceive:" + needCleanTask
            + " processName = " + ProcessUtils.getCurrentProcessName(context));

        if (needCleanTask) {
            // Killing the current pid ends this process, so nothing after this call is reached.
            final int myPid = Process.myPid();
            Process.killProcess(myPid);
        }
    }

    /**
     * define PreLoader receiver.
     */
    public static class PreLoaderReceiver0 extends PreLoaderReceiver {
    }

    /**
     * define PreLoader receiver.
     */
    public static class PreLoaderReceiver1 extends PreLoaderReceiver {
    }

    /**
     * define PreLoader receiver.
     */
    public static class PreLoaderReceiver2 extends PreLoaderReceiver {
    }

    /**
     * define PreLoader receiver.
     */
    public static class PreLoaderReceiver3 extends PreLoaderReceiver {
    }

    /**
     * define PreLoader receiver.
     */
    public static class PreLoaderReceiver4 extends PreLoaderReceiver {
    }

    /**
     * define PreLoader receiver.
     */
    public static class PreLoaderReceiver5 extends PreLoaderReceiver {
    }

}
