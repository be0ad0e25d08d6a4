package com.huawei.appmarket.support.imagecache.glide;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that registers itself in BiReporterRegistry by a fixed name.
 */
public class ImageLoadBiReporter {

    private static ImageLoadBiReporter instance;

    private static final Object lock = new Object();

    private Map<String, Long> lastReportTimes = new HashMap();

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
}
