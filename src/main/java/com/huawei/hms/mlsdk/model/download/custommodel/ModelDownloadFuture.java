/*
 * Bridges asynchronous download callbacks to a blocking caller. A one-shot latch is released by
 * either onError or onComplete. awaitModelFile waits on it and then returns the file recorded by
 * onComplete, or null after an error. Progress goes straight to the optional
 * MLModelDownloadListener. Both terminal callbacks report a series of "ModuleDownloadEvent"
 * analytics records before releasing the latch.
 */
package com.huawei.hms.mlsdk.model.download.custommodel;

import android.os.Bundle;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.model.download.MLModelDownloadListener;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * download future
 *
 */
public class ModelDownloadFuture implements DownloadCallback {
    private static final String MODEL_TAG = "MLLocalModelManager";

    /**
     * A count of one means the first terminal callback releases every waiter, and later countDown
     * calls have no effect.
     */
    public final CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Written before the latch is released, so a thread returning from await sees the stored
     * value.
     */
    public File modelFile = null;

    public final MLModelDownloadListener listener;

    public ModelDownloadFuture(MLModelDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks indefinitely if neither terminal callback runs. If interrupted, it logs and returns
     * whatever modelFile holds at that moment, which may still be null.
     */
    public File awaitModelFile() {
        try {
            readyLatch.await();
        } catch (InterruptedException e) {
            SmartLog.e(MODEL_TAG,
                    LogMessageBuilder.startMessage("getModelFile InterruptedException: ").append(e.getMessage())
                            .toString());
        }
        return modelFile;
    }

    @Override
    public void onProgress(long downloadPercent, long totalSize) {
        if (listener != null) {
            listener.onProcess(downloadPercent, totalSize);
        }
    }

    @Override
    public void onError(String modelName, Exception err) {
        SmartLog.e(MODEL_TAG, "HttpDownloadListener " + "onFailure");
        Bundle dataBundle = new Bundle();
        dataBundle.putString("errMsg", "net work error");
        dataBundle.putBoolean("result", false);
        AnalyticsHolder.AnalyticsEvents.INSTANCE.reportEvent("ModuleDownloadEvent", 5, dataBundle);
        AnalyticsHolder.AnalyticsEvents.INSTANCE.reportEvent("ModuleDownloadEvent", 2, new Bundle());
        AnalyticsHolder.AnalyticsEvents.INSTANCE.reportEvent("ModuleDownloadEvent", 4, dataBundle);
        AnalyticsHolder.AnalyticsEvents.INSTANCE.saveAndReportEvent("ModuleDownloadEvent");
        // modelFile is left null on this path, so awaitModelFile hands null back to signal the
        // failure.
        readyLatch.countDown();
    }

    @Override
    public void onComplete(String modelName, File file) {
        SmartLog.i(MODEL_TAG, "HttpDownloadListener onComplete: modelName" + modelName);
        Bundle dataBundle = new Bundle();
        dataBundle.putBoolean("result", true);
        AnalyticsHolder.AnalyticsEvents.INSTANCE.reportEvent("ModuleDownloadEvent", 2, new Bundle());
        AnalyticsHolder.AnalyticsEvents.INSTANCE.reportEvent("ModuleDownloadEvent", 3, new Bundle());
        AnalyticsHolder.AnalyticsEvents.INSTANCE.reportEvent("ModuleDownloadEvent", 4, dataBundle);
        AnalyticsHolder.AnalyticsEvents.INSTANCE.saveAndReportEvent("ModuleDownloadEvent");
        // Must come before countDown, or a woken waiter could read null instead of the file.
        modelFile = file;
        readyLatch.countDown();
    }
}
