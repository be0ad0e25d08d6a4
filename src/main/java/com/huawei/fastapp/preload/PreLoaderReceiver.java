/*
 * Handles a broadcast in the receiving process and, when the intent carries a true "killProcess"
 * extra, ends the process it runs in. The six empty nested subclasses all share this one
 * onReceive. Each is a distinct receiver class, so each can be registered on its own while
 * behaving the same way.
 */
package com.huawei.fastapp.preload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

public abstract class PreLoaderReceiver extends BroadcastReceiver {

    public static class PreLoaderReceiver0 extends PreLoaderReceiver {
    }

    public static class PreLoaderReceiver1 extends PreLoaderReceiver {
    }

    public static class PreLoaderReceiver2 extends PreLoaderReceiver {
    }

    public static class PreLoaderReceiver3 extends PreLoaderReceiver {
    }

    public static class PreLoaderReceiver4 extends PreLoaderReceiver {
    }

    public static class PreLoaderReceiver5 extends PreLoaderReceiver {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra yields the default false, so only an explicit true kills the process;
        // the log line records the choice and the process name either way.
        boolean isNeedKillProcess = new SafeIntent(intent).getBooleanExtra("killProcess", false);
        FastLogUtils.wF("PreLoaderReceiver", "preload process onReceive:" + isNeedKillProcess + " processName = " + ProcessUtils.getCurrentProcessName(context));
        if (isNeedKillProcess) {
            Process.killProcess(Process.myPid());
        }
    }
}
