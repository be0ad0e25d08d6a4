package com.tortetia.litegames;

import com.huawei.appgallery.imageloader.impl.configuration.ImageLoadTimeRecorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageDownloadReporter {
    private static ImageDownloadReporter instance;
    private static final Object lock = new Object();
    /**
     * Keyed by url; starting the same url twice before it ends overwrites the earlier start time.
     */
    private Map<String, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Read once when the singleton is built; when false, no timing is recorded at all, but the
     * tracker is still notified.
     */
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

    public void onDownloadError(String str) {
        AGImageLoaderType.INSTANCE.w("ImageDldBiReporter", "Image download error! url : " + str);
    }

    public void onDownloadStart(String str) {
        if (this.cacheEnabled) {
            long currentTimeMillis = System.currentTimeMillis();
            ImageLoadTimeRecorder.getInstance().recordStartTime(currentTimeMillis);
            this.startTimes.put(str, currentTimeMillis);
        }
        ImageLoadTracker.getInstance().onImageStarted(str);
    }

    public void onDownloadEnd(String str) {
        if (this.cacheEnabled) {
            // An end with no matching start records no time, yet still reaches the tracker below.
            Long l = this.startTimes.get(str);
            if (l != null) {
                ImageLoadTimeRecorder.getInstance().recordDownloadTime(System.currentTimeMillis() - l);
                // Removed after recording, so a second end for the same url records nothing.
                this.startTimes.remove(str);
            }
        }
        ImageLoadTracker.getInstance().onImageLoaded(str);
    }
}
