/*
 * Runs one VideoConverter on its own HandlerThread while doInBackground blocks on a CountDownLatch
 * until onResult, or a thrown exception, supplies the outcome Pair. Converter progress goes
 * through publishProgress, tagged with progressMarker, to onProgressUpdate, which forwards it to
 * the IVideoCompressEvent. onPostExecute maps the outcome to onSuccess or onError and then calls
 * the completion callback; onCancelled calls that callback instead when the AsyncTask is
 * cancelled. cancelConversion acts only after doInBackground has created the converter.
 */
package com.huawei.fastapp.api.module.video.compress;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.huawei.fastapp.api.module.video.VideoConstants;
import com.huawei.fastapp.api.module.video.api.IAsyncTaskComplete;
import com.huawei.fastapp.api.module.video.api.IVideoCompressEvent;
import com.huawei.fastapp.api.module.video.bean.ErrorCodeBean;
import com.huawei.fastapp.api.module.video.bean.VideoInfoBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Compress video task
 */
public class VideoCompressTask extends AsyncTask<Void, Integer, Pair<Boolean, ErrorCodeBean>> {
    private static final String TAG = "VideoCompressTask";
    private static final String threadName = "compressThread";
    /**
     * First element of each progress update; onProgressUpdate forwards only updates that start
     * with this value.
     */
    private static final int progressMarker = -1;
    private static final int errorMarker = -2;
    IVideoCompressEvent event;
    /**
     * volatile because doInBackground writes it on the worker thread while cancelConversion may
     * read it from another thread through VideoController.cancelTask.
     */
    volatile VideoConverter converter;
    private VideoInfoBean videoInfo;
    private IAsyncTaskComplete completeCallback;
    private HandlerThread handlerThread = null;

    /**
     * This constructor uses three variables to initialize the task.
     *
     * @param videoInfo     Video Information
     * @param event         An event notification
     * @param taskCompleted Callback after task completion
     */
    public VideoCompressTask(VideoInfoBean videoInfo, IVideoCompressEvent event, IAsyncTaskComplete taskCompleted) {
        this.videoInfo = videoInfo;
        this.event = event;
        this.completeCallback = taskCompleted;
    }

    /**
     * Cancel the transcoding task.
     */
    public void cancelConversion() {
        // Before doInBackground runs, converter is null and this call does nothing.
        if (converter != null) {
            converter.cancel();
        }
    }

    @Override
    protected Pair<Boolean, ErrorCodeBean> doInBackground(Void... args) {
        // Returns before any converter or thread is created if cancel came first.
        if (isCancelled()) {
            return new Pair<>(false,
                new ErrorCodeBean(VideoConstants.ErrorCode.taskCancelled, "The task is cancelled"));
        }

        converter = new VideoConverter(videoInfo);
        // The one-element array lets callbacks on handlerThread hand back the result. countDown
        // happens after the write and await before the read, so this thread sees the value.
        final Pair[] results = new Pair[1];
        try {
            // The converter is driven from this thread's looper; the AsyncTask worker thread only
            // waits on the latch.
            handlerThread = new HandlerThread(threadName);
            handlerThread.start();
            final CountDownLatch latch = new CountDownLatch(1);
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        converter.convert(new VideoConverter.CompressProgressMonitor() {
                            @Override
                            public void onResult(Pair<Boolean, ErrorCodeBean> result) {
                                // On success a final 100 is published before the latch is
                                // released, so listeners get progress 100 before onSuccess.
                                if (result.first) {
                                    publishProgress(progressMarker, 100);
                                }
                                results[0] = result;
                                latch.countDown();
                            }

                            @Override
                            public void onProgress(float progress) {
                                // The float is truncated toward zero, for example 42.9 becomes 42.
                                publishProgress(progressMarker, (int) progress);
                            }

                            @Override
                            public void onError(ErrorCodeBean error) {
                                // Runs on handlerThread, not the main thread, and does not release
                                // the latch; only onResult or an exception ends the wait.
                                if (event != null) {
                                    event.onError(error);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If convert throws, the converter is cancelled and a createFailed result
                        // is stored. The latch is released so doInBackground does not block.
                        FastLogUtils.e(TAG, "doInBackground get exception : " + e.toString());
                        converter.cancel();
                        results[0] = new Pair<>(false,
                            new ErrorCodeBean(VideoConstants.ErrorCode.createFailed, "create task failed"));
                        latch.countDown();
                    }
                }
            });
            // Wait until the converter reports a result.
            latch.await();

        } catch (Exception e) {
            // Reached if thread setup fails or await is interrupted, in which case the same
            // createFailed result is returned.
            return new Pair<>(false,
                new ErrorCodeBean(VideoConstants.ErrorCode.createFailed, "create task failed"));
        } finally {
            if (handlerThread != null) {
                // Runs on every path out of the try, so the looper thread is always asked to stop.
                handlerThread.quitSafely();
            }
        }

        return results[0];
    }

    @Override
    protected void onPostExecute(Pair<Boolean, ErrorCodeBean> result) {
        // User canceled.
        if (isCancelled()) {
            // AsyncTask calls onCancelled rather than this method for cancelled tasks, and
            // onCancelled already advances the queue.
            return;
        }

        if (event != null) {
            if (result.first) {
                event.onSuccess();
            } else {
                // The task has been interrupted.
                ErrorCodeBean error = result.second;
                // An interrupted task is only logged and the listener hears nothing; a null error
                // also produces no callback.
                if (error != null && error.code == VideoConstants.ErrorCode.taskInterrupted) {
                    FastLogUtils.d(TAG, "The compress task is interrupted");
                } else if (error != null) {
                    event.onError(error);
                }
            }
        }
        // Runs whether or not a listener exists, so VideoController moves on to the next queued
        // job.
        completeCallback.onComplete();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (isCancelled()) {
            return;
        }

        // values[1] is the percentage published by doInBackground.
        if (values[0] == progressMarker && event != null) {
            event.onProgress(values[1]);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Notifies VideoController through the completion callback after an AsyncTask cancel,
        // since onPostExecute will not run.
        completeCallback.onComplete();
    }
}
