/*
 * Carries VideoConverter events back to the owning CompressTask through its ConvertRunnable.
 * Progress becomes a (-1, percent) update, a final result fills the shared slot and releases the
 * latch, and errors go straight to the task's listener.
 */
package com.huawei.fastapp.api.module.video.compress;

import android.util.Pair;

import com.tortetia.litegames.ResultCodeMessage;

class ConverterCallback implements VideoConverter.ConversionListener {
    final ConvertRunnable runnable;

    ConverterCallback(ConvertRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete(Pair<Boolean, ResultCodeMessage> result) {
        if (result.first) {
            // A successful result is preceded by one last 100 percent update.
            runnable.task.updateProgress(-1, 100);
        }
        runnable.pairs[0] = result;
        runnable.latch.countDown();
    }

    @Override
    public void onProgress(float percent) {
        runnable.task.updateProgress(-1, (int) percent);
    }

    @Override
    public void onError(ResultCodeMessage msg) {
        if (runnable.task.listener != null) {
            runnable.task.listener.onResponse(msg);
        }
    }
}
