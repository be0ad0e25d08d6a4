package com.huawei.appmarket.service.settings.grade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Asks, off the main thread, whether the device's parent-control app is present, and hands the
 * answer to the callback on the given handler. A cancelled task reports nothing.
 */
public class GetParentControlSupportStatusTask implements Runnable {
    private static final String TAG = "GetParentControlSupportStatusTask";

    private static final String PARENT_CONTROL_PKG = "com.huawei.parentcontrol";

    /**
     * Receives whether parent control is supported on this device.
     */
    public interface Callback {
        void onResult(boolean isSupport);
    }

    private final Handler handler;

    private final Callback callback;

    private volatile boolean cancelled = false;

    public GetParentControlSupportStatusTask(Handler handler, Callback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void execute() {
        new Thread(this, TAG).start();
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        final boolean isSupport = isParentControlInstalled();
        HiAppLog.i(TAG, "parent control support: " + isSupport);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && callback != null) {
                    callback.onResult(isSupport);
                }
            }
        });
    }

    private static boolean isParentControlInstalled() {
        Context context = ApplicationWrapper.getInstance().getContext();
        try {
            context.getPackageManager().getPackageInfo(PARENT_CONTROL_PKG, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
