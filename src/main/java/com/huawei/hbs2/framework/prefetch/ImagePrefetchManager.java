/*
 * Starts Fresco prefetches of image URLs into the bitmap cache and keeps each returned DataSource
 * keyed by its parsed Uri so that callers can look it up or remove it later. It also exposes a set
 * of URLs that the non-service path of ImagePrefetcher uses to skip repeats and to cap the count.
 */
package com.huawei.hbs2.framework.prefetch;

import android.net.Uri;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.huawei.hbs2.framework.helpers.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The image prefetching manager
 *
 */
public class ImagePrefetchManager {

    /**
     * Built eagerly, but the constructor is public, so other instances with their own maps can
     * exist.
     */
    private static ImagePrefetchManager instance = new ImagePrefetchManager();

    private Map<Uri, DataSource<Void>> dataSources;

    private Set<String> fetchSet;

    public ImagePrefetchManager() {
        dataSources = new ConcurrentHashMap<>();
        fetchSet = new HashSet<>();
    }

    public static ImagePrefetchManager getInstance() {
        return instance;
    }

    public DataSource<Void> getDataSource(Uri key) {
        return dataSources.get(key);
    }

    public Set<String> getFetchSet() {
        return fetchSet;
    }

    /**
     * A null list is only logged. Each URL is prefetched even if it is already in fetchSet;
     * skipping repeats is left to the callers.
     */
    public void prefetchImage(List<String> uriList, boolean isFastApp) {
        if (uriList == null) {
            LogUtil.warn("prefetchImage uriList is null");
        } else {
            LogUtil.info("ImagePrefetch: from " + (isFastApp ? "service" : "launcher"));
            for (String imageUrl : uriList) {
                prefetchImage(imageUrl);
            }
        }
    }

    public void removeDataSource(Uri key) {
        dataSources.remove(key);
    }

    private void prefetchImage(String imageUrl) {
        Uri prefetchUri = Uri.parse(imageUrl);
        // addition first to avoid repeating prefetching.
        fetchSet.add(imageUrl);
        LogUtil.info("ImagePrefetch: begin prefetch: " + prefetchUri.hashCode());
        DataSource<Void> dataSource = Fresco.getImagePipeline()
                .prefetchToBitmapCache(ImageRequest.fromUri(prefetchUri), null);
        // A second prefetch of the same URL replaces the stored DataSource with the new one.
        dataSources.put(Uri.parse(imageUrl), dataSource);
    }
}
