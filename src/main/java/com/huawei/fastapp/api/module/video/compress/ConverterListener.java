/*
 * Forwards converter events to the owning task: progress is truncated to an int and reported, and
 * completion stores its result in results[0] and opens the latch.
 */
package com.huawei.fastapp.api.module.video.compress;

import android.util.Pair;

import com.tortetia.litegames.ErrorInfo;

class ConverterListener implements VideoConverter.ConversionListener {

    final ConversionRunnable runnable;

    ConverterListener(ConversionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onProgress(float progress) {
        runnable.owner.reportProgress((int) progress);
    }

    @Override
    public void onComplete(Pair<Boolean, ErrorInfo> result) {
        if (result.first.booleanValue()) {
            runnable.owner.reportProgress(100);
        }
        runnable.results[0] = result;
        runnable.latch.countDown();
    }

    @Override
    public void onError(ErrorInfo error) {
        // Errors reach only finishCallback, when it is set, and neither store a result nor count
        // down the latch.
        if (runnable.owner.finishCallback != null) {
            runnable.owner.finishCallback.onFail(error);
        }
    }
}
