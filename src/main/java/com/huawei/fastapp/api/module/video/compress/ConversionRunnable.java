/*
 * Runs a video conversion on the owner task's converter and hands the outcome back through a
 * shared one-slot results array and a latch, so a waiting thread reads results[0] once the latch
 * opens.
 */
package com.huawei.fastapp.api.module.video.compress;

import android.util.Pair;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.ErrorInfo;

import java.util.concurrent.CountDownLatch;

class ConversionRunnable implements Runnable {

    final VideoCompressTask owner;
    final Pair[] results;
    final CountDownLatch latch;

    ConversionRunnable(VideoCompressTask owner, Pair[] results, CountDownLatch latch) {
        this.owner = owner;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            owner.converter.start(new ConverterListener(this));
        } catch (Exception e) {
            FastLogUtils.e("VideoCompressTask", "doInBackground get exception : " + e.toString());
            owner.converter.stop();
            results[0] = new Pair<>(Boolean.FALSE, new ErrorInfo(300, "create task failed"));
            latch.countDown();
        }
    }
}
