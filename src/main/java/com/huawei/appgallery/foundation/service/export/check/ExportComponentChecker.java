/*
 * Base for one check step in a sequential task chain: run keeps the listener and calls doCheck,
 * which ends by calling checkSuccess to let the chain continue or checkFailed to break it.
 */
package com.huawei.appgallery.foundation.service.export.check;

import android.content.Context;

import com.huawei.appgallery.foundation.sequentialtask.SequentialTask;
import com.huawei.appgallery.foundation.sequentialtask.SequentialTaskListener;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

public abstract class ExportComponentChecker implements SequentialTask {

    protected static final String TAG = "ExportComponentChecker";

    protected Context context;
    protected SequentialTaskListener taskListener;

    public abstract void doCheck();

    @Override
    public void run(SequentialTaskListener listener) {
        // Set before doCheck so that a check which reports synchronously already finds the
        // listener.
        this.taskListener = listener;
        doCheck();
    }

    protected void checkSuccess() {
        HiAppLog.i(TAG, "check success:" + getName());
        if (this.taskListener != null) {
            this.taskListener.onContinue();
        }
    }

    protected void checkFailed() {
        HiAppLog.i(TAG, "check failed:" + getName());
        if (this.taskListener != null) {
            this.taskListener.onBreak();
        }
    }

}
