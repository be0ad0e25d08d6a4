/*
 * Lazily created singleton that reports image download start and end to ImageLoadTracker and, when
 * a boolean resource flag is on, also records start times and elapsed milliseconds in
 * ImageLoadTimeRecorder. Start times wait in a concurrent map keyed by URL between onDownloadStart
 * and onDownloadEnd. The flag is read once, when the instance is built.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.imageloader.impl.configuration.ImageLoadTimeRecorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageDownloadReporter {
    private static ImageDownloadReporter instance;
    private static final Object lock = new Object();
    private Map<String, Long> startTimes = new ConcurrentHashMap<>();
    private boolean cacheEnabled = AppContextHolder2.getContext().getResources().getBoolean(ResourceIdsA.resourceId);

    private ImageDownloadReporter() {
    }

    public static ImageDownloadReporter getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ImageDownloadReporter();
            }
            return instance;
        }
    }

    public void onDownloadError(String url) {
        AGImageLoaderType.INSTANCE.w("ImageDldBiReporter", "Image download error! url : " + url);
    }

    public void onDownloadStart(String url) {
        if (this.cacheEnabled) {
            long currentTimeMillis = System.currentTimeMillis();
            ImageLoadTimeRecorder.getInstance().recordStartTime(currentTimeMillis);
            // A second start for the same URL overwrites the first, so the duration is measured
            // from the latest start.
            this.startTimes.put(url, currentTimeMillis);
        }
        ImageLoadTracker.getInstance().onImageStarted(url);
    }

    public void onDownloadEnd(String url) {
        if (this.cacheEnabled) {
            Long startTime = this.startTimes.get(url);
            // An end without a stored start, or with the flag off, records no time but still
            // notifies the tracker.
            if (startTime != null) {
                ImageLoadTimeRecorder.getInstance().recordDownloadTime(System.currentTimeMillis() - startTime);
                this.startTimes.remove(url);
            }
        }
        ImageLoadTracker.getInstance().onImageLoaded(url);
    }
}
