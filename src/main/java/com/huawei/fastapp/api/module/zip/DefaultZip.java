/*
 * Runs unzip jobs off the caller's thread and reports each outcome as true with "success" or false
 * with "fail" through the caller's listener. Jobs pass through execute, which builds the executor
 * on first use and wraps each task with QAThread.secure before queuing it. A non-empty result from
 * ZipUtils.unzip counts as success. A SecurityCommonException or IllegalArgumentException is
 * logged and reported as failure.
 */
package com.huawei.fastapp.api.module.zip;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.QAThread;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.tortetia.litegames.ZipUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Default zip implementation
 *
 */
public class DefaultZip implements ZipAdapter {

    private static final String TAG = "DefaultZip";
    /**
     * Created lazily by execute and kept for the life of this object, so every unzip on one
     * instance shares the same queue.
     */
    private ExecutorService executor;
    private static final String successMessage = "success";
    private static final String failMessage = "fail";

    private void execute(@Nullable Runnable runnable) {
        if (executor == null) {
            // One thread at most with an unbounded queue, so jobs run one at a time in the order
            // they were submitted.
            executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        }
        if (runnable != null) {
            // A null runnable only makes sure the executor exists; nothing is queued.
            executor.execute(QAThread.secure(runnable));
        }
    }

    @Override
    public void unzip(final String sourcePath, final String targetPath,
        final int type, final int callbackId, final OnResultReceivedListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Success is decided only by whether the returned result is empty; for example
                    // an empty result gives false and the message "fail".
                    boolean isUnzipSuccess = ZipUtils.unzip(sourcePath, targetPath, type,
                        callbackId, true).isEmpty() ? false : true;
                    listener.onResult(isUnzipSuccess, isUnzipSuccess ? successMessage : failMessage);
                } catch (SecurityCommonException e) {
                    FastLogUtils.e(TAG, "unzip fail " + e.Hwdc());
                    listener.onResult(false, failMessage);
                } catch (IllegalArgumentException e) {
                    FastLogUtils.e(TAG, "unzip fail");
                    listener.onResult(false, failMessage);
                }
            }
        });
    }

}
