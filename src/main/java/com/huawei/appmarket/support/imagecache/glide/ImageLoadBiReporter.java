package com.huawei.appmarket.support.imagecache.glide;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that registers itself in BiReporterRegistry by a fixed name.
 */
public class ImageLoadBiReporter {

    private static ImageLoadBiReporter instance;

    private static final Object lock = new Object();

    private Map<String, Long> lastReportTimes = new HashMap();

    private volatile boolean firstTabHasLoaded;

    private ImageLoadBiReporter() {
    }

    /**
     * Creation happens under a class-wide lock, so concurrent first calls share one object.
     */
    public static ImageLoadBiReporter getInstance() {
        ImageLoadBiReporter imageLoadBiReporter;
        synchronized (lock) {
            if (instance == null) {
                instance = new ImageLoadBiReporter();
            }
            imageLoadBiReporter = instance;
        }
        return imageLoadBiReporter;
    }

    /**
     * register and unregister use the same name, so they must stay in step.
     */
    public void register() {
        BiReporterRegistry.getInstance().put("ImageLoadBiReporter", this);
    }

    public void unregister() {
        BiReporterRegistry.getInstance().remove("ImageLoadBiReporter");
    }

    /**
     * Marks whether the first tab of the main page has shown; image load times are logged until
     * then.
     */
    public void setFirstTabHasLoaded(boolean loaded) {
        firstTabHasLoaded = loaded;
    }

    /**
     * Notes when loading the image at the URL started.
     */
    public void onStart(String url) {
        if (url == null) {
            return;
        }
        synchronized (lock) {
            lastReportTimes.put(url, System.currentTimeMillis());
        }
    }

    /**
     * Ends the load of the image at the URL (loaded or failed) and logs how long it took while the
     * first tab has not shown yet.
     */
    public void onLoaded(String url) {
        if (url == null) {
            return;
        }
        Long start;
        synchronized (lock) {
            start = lastReportTimes.remove(url);
        }
        if (start != null && !firstTabHasLoaded) {
            HiAppLog.d("ImageLoadBiReporter", "image loaded in " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
