/*
 * Measures how long the first N images take to load after the first tab loads. onFirstTabLoaded
 * resets all state, sets N and turns tracking on. onImageStarted records up to N distinct URLs and
 * stamps the time on the first one. onImageLoaded counts each recorded URL once; at the Nth it
 * logs the elapsed time and a WlacKit status as analytics event 026, then turns tracking off.
 * Every entry point synchronizes on the instance.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Controller for tracking of the start and finish loading the first n images.
 */
public class ImageLoadTracker {
    private static final String TAG = "tg0";
    private static ImageLoadTracker instance;
    private static final Object lock = new Object();

    /**
     * N, the number of images to time. It is 5 until onFirstTabLoaded replaces it; with 0, both
     * count guards match at once, so nothing is ever tracked.
     */
    private int threshold = 5;

    /**
     * Holds the first start timestamp, then is overwritten with the elapsed duration once the Nth
     * image finishes.
     */
    private long startTimeMillis;
    private final AtomicInteger startedCount = new AtomicInteger();
    private final AtomicInteger loadedCount = new AtomicInteger();
    private volatile boolean enabled = false;
    private ConcurrentHashMap<String, String> startedUrls = new ConcurrentHashMap<>();
    private CopyOnWriteArraySet<String> loadedUrls = new CopyOnWriteArraySet<>();

    public static ImageLoadTracker getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ImageLoadTracker();
            }
            return instance;
        }
    }

    public synchronized void onImageLoaded(String url) {
        // 不需要追踪或者已经追踪完成，或者url链接为空则返回
        if (!enabled || loadedCount.get() == threshold || TextUtils.isEmpty(url) || loadedUrls.contains(url)) {
            return;
        }
        // Only URLs recorded by onImageStarted are counted. Each URL is stored mapped to itself,
        // so realUrl equals url.
        String realUrl = startedUrls.get(url);
        // 未进入埋点数组内部->网络加载成功的非前N
        if (TextUtils.isEmpty(realUrl)) {
            return;
        }
        loadedUrls.add(realUrl);
        AGImageLoaderType.INSTANCE.d(TAG, "onLoaded url = " + url);
        int currentIndex = loadedCount.incrementAndGet();
        if (currentIndex == threshold) {
            // 前N张图片统一完成
            startTimeMillis = System.currentTimeMillis() - startTimeMillis;
            LinkedHashMap keyValues = new LinkedHashMap();
            keyValues.put("error_code", "time_0003_".concat(startTimeMillis + ""));
            keyValues.put("time", String.valueOf(startTimeMillis));
            keyValues.put("status",
                    ComponentRepository.getRepository().lookup("WlacKit").create(WlacKitService.class).getStatus());
            AnalyticsApi.logPrefixedEvent("026", keyValues);

            // Tracking stays off until the next onFirstTabLoaded, which resets the counters and
            // both URL sets.
            enabled = false;
            startedCount.set(-1);
            loadedCount.set(0);
        }
    }

    public synchronized void onImageStarted(String url) {
        if (!enabled || startedCount.get() == threshold || TextUtils.isEmpty(url)) {
            return;
        }
        if (!startedUrls.containsKey(url)) {
            // The guard above stops once N URLs are counted, so each new URL here gets an index
            // from 1 to N; a repeated URL is skipped and not counted again.
            int currentIndex = startedCount.incrementAndGet();
            if (currentIndex == 1) {
                startTimeMillis = System.currentTimeMillis();
                String msg = "First image start to load." + "currentIndex=" + currentIndex + "imageLoadTime=" + startTimeMillis;
                AGImageLoaderType.INSTANCE.d(TAG, msg);
            }
            if (currentIndex <= threshold) {
                startedUrls.put(url, url);
                AGImageLoaderType.INSTANCE.d(TAG, "start load url = " + url);
            }
        }
    }

    public synchronized void reset() {
        enabled = false;
        startedCount.set(0);
        loadedCount.set(0);
        startedUrls.clear();
        loadedUrls.clear();
    }

    public synchronized void onFirstTabLoaded(int totalPicCount) {
        // reset clears enabled, so the log line that follows always prints false.
        reset();
        AGImageLoaderType.INSTANCE.d(TAG, "First tab loaded. firstTabHasLoaded=" + enabled);

        enabled = true;
        this.threshold = totalPicCount;
    }
}
