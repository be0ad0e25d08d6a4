/*
 * Receives a finished WorkerTask, and the annotation marks the callback for use on a worker
 * thread.
 */
package com.tortetia.litegames;

import androidx.annotation.WorkerThread;

public interface WorkerResultCallback {
    @WorkerThread
    void onWorkerResult(WorkerTask workerTask);
}
