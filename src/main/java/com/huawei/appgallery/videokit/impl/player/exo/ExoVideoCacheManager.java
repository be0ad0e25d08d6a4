/*
 * Manages one lazily created disk cache for video data and prefetches the start of a URL into it
 * on a two-thread background pool. getCache must run first, because preCache returns early while
 * no cache exists. The cache is a SimpleCache whose least-recently-used evictor takes its byte
 * limit from the held PlayerConfig's duration value, or zero when no config is set. Each prefetch
 * is a CacheWriter reading through a CacheDataSource over a plain HTTP source.
 */
package com.huawei.appgallery.videokit.impl.player.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.huawei.appgallery.videokit.api.PlayerConfigHolder;
import com.tortetia.litegames.VideoKitProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExoVideoCacheManager {
    @NotNull
    public static final ExoVideoCacheManager INSTANCE = new ExoVideoCacheManager();
    /**
     * Prefetch length in bytes: 500 * 1024 = 512000, so only the first 512000 bytes of each URL
     * are cached.
     */
    private static final int cacheSize = 500 * 1024;
    @Nullable
    private static Cache cache;
    @Nullable
    private static DataSource.Factory dataSourceFactory;

    private ExoVideoCacheManager() {
    }

    /**
     * Returns true when the folder already exists or mkdirs created it.
     */
    private final boolean ensureDirectory(String cacheFolder) {
        File image = new File(cacheFolder);
        boolean value;
        if (!image.exists()) {
            value = image.mkdirs();
        } else {
            value = true;
        }
        return value;
    }

    private final Cache createCache(String cacheFolder) {
        ensureDirectory(cacheFolder);
        // A SimpleCache locks its folder, so a second one on the same folder in the process
        // throws; keeping the instance in getCache avoids creating another.
        return new SimpleCache(new File(cacheFolder), new LeastRecentlyUsedCacheEvictor(PlayerConfigHolder.getConfig() == null ? 0 : PlayerConfigHolder.getConfig().getDuration()));
    }

    /**
     * writes the first cacheSize bytes of the url into the cache
     */
    private static final void cacheUrl(String url) {
        try {
            Cache baseCache = cache;
            if (baseCache != null) {
                Uri uri = Uri.parse(url);

                // Position 0 with length cacheSize covers bytes 0 to 511999 of the resource.
                DataSpec dataSpec = new DataSpec(
                        uri, 0L, cacheSize, null);

                CacheDataSource cacheDataSource = new CacheDataSource(baseCache, new DefaultHttpDataSource());

                CacheWriter cacheWriter = new CacheWriter(cacheDataSource, dataSpec, null, null);

                cacheWriter.cache();
            }
        } catch (Exception e) {
            // Failures are logged with a fixed message and not rethrown, so a bad URL does not end
            // the pool thread.
            VideoKitProvider.instance.e("ExoVideoCacheManager", "cache error: Exception");
        }
    }

    @Nullable
    public final Cache getCache(@Nullable String cacheFolder) {
        Cache cache = ExoVideoCacheManager.cache;
        if (cache == null) {
            cache = createCache(cacheFolder);
            ExoVideoCacheManager.cache = cache;
            return cache;
        }
        return cache;
    }

    public final void preCache(@Nullable String url, @Nullable Context context) {
        if (TextUtils.isEmpty(url) || (cache == null) || (context == null)){
            return;
        }

        if (dataSourceFactory == null) {
            DataSource.Factory dataSource = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, context.getApplicationInfo().name));
            dataSourceFactory = dataSource;
        }

        // Runs off the caller's thread; at most two prefetches run at once and the rest wait in
        // the pool's queue.
        executor.execute(() -> {
            cacheUrl(url);
        });
    }

    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
}
