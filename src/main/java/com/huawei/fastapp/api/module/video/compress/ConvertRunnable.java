/*
 * Runs the task's converter on the handler thread with a ConverterCallback that fills the shared
 * slot and releases the latch. If convert throws, it cancels the converter, stores code 300 and
 * counts the latch down itself, so doInBackground is not left waiting.
 */
package com.huawei.fastapp.api.module.video.compress;

import android.util.Pair;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.ResultCodeMessage;

import java.util.concurrent.CountDownLatch;

class ConvertRunnable implements Runnable {
    final CompressTask task;

    final Pair[] pairs;

    final CountDownLatch latch;

    ConvertRunnable(CompressTask task, Pair[] pairs,
                          CountDownLatch latch) {
        this.task = task;
        this.pairs = pairs;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            task.converter.convert(new ConverterCallback(this));
        } catch (Exception e){
            FastLogUtils.e("VideoCompressTask", "doInBackground get exception : " + e.toString());
            task.converter.cancel();
            pairs[0] = new Pair<>(false, new ResultCodeMessage(300,"create task failed"));
            latch.countDown();
        }
    }
}
