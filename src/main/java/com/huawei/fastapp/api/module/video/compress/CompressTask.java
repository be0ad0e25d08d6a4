/*
 * Runs one video conversion off the main thread: doInBackground posts a ConvertRunnable to a new
 * HandlerThread and waits on a one-count latch until a result pair lands in a shared one-element
 * array. Progress comes back through updateProgress and onProgressUpdate, and the result is mapped
 * onto the LoadCallback2 listener. completionCallback fires after either a finish or a
 * cancellation.
 */
package com.huawei.fastapp.api.module.video.compress;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.huawei.fastapp.api.module.video.api.IAsyncTaskComplete;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.LoadCallback2;
import com.tortetia.litegames.ResultCodeMessage;
import com.tortetia.litegames.WifiRecord;

import java.util.concurrent.CountDownLatch;

public class CompressTask extends AsyncTask<Void, Integer, Pair<Boolean, ResultCodeMessage>> {
    private HandlerThread compressThread = null;
    private WifiRecord taskInfo;
    LoadCallback2 listener;
    /**
     * Volatile because it is written on the AsyncTask worker thread and then read by
     * cancelConverter and by ConvertRunnable on the handler thread.
     */
    volatile VideoConverter converter;
    private IAsyncTaskComplete completionCallback;

    public CompressTask(WifiRecord taskInfo, LoadCallback2 listener, IAsyncTaskComplete completionCallback) {
        this.taskInfo = taskInfo;
        this.listener = listener;
        this.completionCallback = completionCallback;
    }

    /**
     * Before doInBackground has created the converter this does nothing, so an early cancel relies
     * on isCancelled instead.
     */
    public void cancelConverter() {
        if (converter != null) {
            converter.cancel();
        }
    }

    /**
     * Lets the converter callback publish progress, as publishProgress is only visible to subclasses.
     */
    void updateProgress(Integer... values) {
        publishProgress(values);
    }

    @Override
    protected Pair<Boolean, ResultCodeMessage> doInBackground(Void... voids) {
        // A task cancelled before it starts returns code 200 without creating a converter or a
        // thread.
        if (isCancelled()) {
            return new Pair<>(false, new ResultCodeMessage(200,"The task is cancelled"));
        }
        converter = new VideoConverter(taskInfo);
        // This single slot is filled on the handler thread before the latch is released, and the
        // countdown is what makes the value visible here.
        final Pair[] returnMsg = new Pair[1];
        try {
            compressThread = new HandlerThread("compressThread");
            compressThread.start();
            final CountDownLatch latch = new CountDownLatch(1);
            Runnable runnable = new ConvertRunnable(this, returnMsg, latch);
            new Handler(compressThread.getLooper()).post(runnable);
            // wait until the conversion on the handler thread reports its result
            latch.await();
            return returnMsg[0];
        } catch (Exception e) {
            return new Pair<>(false, new ResultCodeMessage(300,"create task failed"));
        } finally {
            if (compressThread != null) {
                // Ends the handler thread's looper after each run, whether the result came back or
                // an exception was caught.
                compressThread.quitSafely();
            }
        }
    }

    @Override
    protected void onPostExecute(Pair<Boolean, ResultCodeMessage> result) {
        // A cancelled task skips the listener here; onCancelled reports completion in that case.
        if (isCancelled()) {
            return;
        }
        if (listener != null) {
            if (result.first) {
                listener.onSuccess();
            }
            else if (result.second != null && result.second.code == 100){
                FastLogUtils.d("VideoCompressTask","The compress task is interrupted");
            }
            else if (result.second != null) {
                listener.onResponse(result.second);
            }
        }
        completionCallback.onComplete();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (isCancelled()) {
            return;
        }
        // -1 marks a progress update, the second value is the percentage
        if (values[0] == -1) {
            if (listener != null) {
                listener.onError(values[1]);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        completionCallback.onComplete();
    }
}
