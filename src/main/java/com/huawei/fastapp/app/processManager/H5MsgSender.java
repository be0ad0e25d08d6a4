/*
 * Forwards messages from the main process to H5LoaderService by starting it with the message's
 * extras plus a type extra. sendMessage throttles through the shared canSend flag: a successful
 * send claims the flag, and a timer task releases it after a fixed delay. Calls made within that
 * window are dropped, not queued.
 */
package com.huawei.fastapp.app.processManager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class H5MsgSender implements RpkLoaderEntryConstant {

    public static final String MSG_TYPE_EXTRA = "main_to_h5_process_message_type";//发送信息至H5进程的消息类型

    private static final String TAG = "H5MsgSender";
    /**
     * true means a message may be sent now; shared by all callers and threads in the process.
     */
    private static AtomicBoolean canSend = new AtomicBoolean(true);


    private static boolean isH5ProcessRunning(@NonNull Context context) {
        ActivityManager activityManager = CommonUtils.checkedCast(context.getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class, true);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processiInfoList = activityManager.getRunningAppProcesses();
            if (processiInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processiInfoList) {
                    // Matches a running process named exactly ProcessUtils.h5Key; the method also
                    // returns false when the service or the process list is unavailable.
                    if (ProcessUtils.h5Key.equals(runningAppProcessInfo.processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 向H5_LOADER_PROCESS发送消息
     *
     * @param context            context
     * @param h5LoaderProcessMsg h5LoaderProcessMsg
     * @param h5LoadType         h5LoadType
     */
    public static void sendMessage(@NonNull Context context, @NonNull Intent h5LoaderProcessMsg, int h5LoadType) {
        // 对消息发送做限流，防止频繁启动H5LoaderService
        if (!canSend.get()) {
            return;
        }
        // Load type 12 is delivered only while the ProcessUtils.h5Key process is
        // running, so it never causes that process to start.
        if (h5LoadType == 12 && (!isH5ProcessRunning(context))) {
            return;
        }
        // The earlier get is only a cheap pre-check; compareAndSet is what lets exactly one of
        // several concurrent callers take the slot.
        if (!canSend.compareAndSet(true, false)) {
            return;
        }
        FastLogUtils.d(TAG, "execute(),startService, H5_LOAD_MESSAGE_TYPE=" + h5LoadType);
        Intent intent = new Intent(context, H5LoaderService.class);
        intent.putExtras(h5LoaderProcessMsg);
        intent.putExtra(MSG_TYPE_EXTRA, h5LoadType);
        try {
            // If startService throws, the flag is released at once so later messages are not
            // blocked, and the exception still reaches the caller.
            context.startService(intent);
        } catch (RuntimeException e) {
            canSend.set(true);
            throw e;
        }
        // 800ms之后才可以发送下一个异步消息
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                canSend.set(true);
            }
        }, 800);
    }
}
