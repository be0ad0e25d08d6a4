/*
 * Sets up the Fresco image library with either an OkHttp network layer or its default one. It also
 * adds custom image decoders, a byte-array pool sized by CPU count, and a bitmap cache limit taken
 * from the caller or from the device's memory class. All public initialize overloads lead into the
 * one private method. sIsInitialized records whether Fresco.initialize returned without an
 * exception, and clearMemoryCache checks it before touching the pipeline. Objects that Fresco
 * registers as memory-trimmable are kept in one static synchronized list shared by every registry
 * instance.
 */
package com.huawei.fastsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;

import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PoolParams;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.utils.imageformat.CustomImageFormatConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * fresco utils
 *
 */
public class FastSDKFrescoUtils {
    private static final String TAG = "FastSDKFrescoUtils";

    /**
     * network timeout
     */
    private static final int FRESCO_NETWORK_TIMEOUT = 30000;

    /**
     * The synchronized wrapper makes each add and remove atomic when they are called from
     * different threads.
     */
    private static List<MemoryTrimmable> mList = Collections.synchronizedList(new ArrayList<>());

    /**
     * 标记fresco是否初始化成功
     */
    private static volatile boolean sIsInitialized = false;

    /**
     * clear memory cache
     */
    public static void clearMemoryCache() {
        // Before a successful initialize this only logs a warning; no pipeline is touched.
        if (hasBeenInitialized()) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();

            if (imagePipeline != null) {
                imagePipeline.clearMemoryCaches();
            }
        } else {
            // fresco not init
            Log.w(TAG, "sdk not init, clear image memory cache failed.");
        }
    }

    /**
     * Only the flex byte-array pool is changed; the other pool settings keep Fresco's defaults.
     */
    private static PoolConfig getPoolConfig() {
        return PoolConfig.newBuilder().setFlexByteArrayPoolParams(QuickDefaultFlexByteArrayPoolParams.get()).build();
    }

    /**
     * 是否执行过初始化工作
     */
    public static boolean hasBeenInitialized() {
        return sIsInitialized;
    }

    /**
     * fresco init
     */
    public static void initialize(Context context, boolean pipeline) {
        // A maxCacheSize of 0 means the bitmap cache limit is worked out from the device's memory
        // class.
        initialize(context, pipeline, 0);
    }

    /**
     * fresco init
     */
    public static void initialize(Context context, boolean pipeline, int maxCacheSize) {
        initialize(context, pipeline, maxCacheSize, null);
    }

    /**
     * fresco init on the OkHttp pipeline; a non-null fetchInterceptor (the network inspector's) is
     * added to its client.
     */
    public static void initialize(Context context, Interceptor fetchInterceptor) {
        initialize(context, true, 0, fetchInterceptor);
    }

    private static void initialize(Context context, boolean pipeline, int maxCacheSize,
            Interceptor fetchInterceptor) {
        Log.i(TAG, "fast sdk init fresco");
        // These global settings and the drawee config are applied before the try block, so they
        // stay in effect even when Fresco.initialize later throws.
        ImagePipelineConfig.getDefaultImageRequestConfig().setProgressiveRenderingEnabled(true);
        CustomImageFormatConfigurator.setSvgEnabled(true);
        CustomImageFormatConfigurator.setIcoEnabled(true);

        DraweeConfig.Builder draweeConfigBuilder = DraweeConfig.newBuilder();
        CustomImageFormatConfigurator.configureDrawee(context, draweeConfigBuilder);

        try {
            ImagePipelineConfig.Builder imagePipelineConfigBuilder;
            if (pipeline) {
                OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
                // Each of the write, read and connect timeouts is set to 30000 ms.
                okHttpClientBuilder.writeTimeout(FRESCO_NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(FRESCO_NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(FRESCO_NETWORK_TIMEOUT, TimeUnit.MILLISECONDS);
                FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(okHttpClientBuilder, context);
                // A null interceptor adds nothing; an interceptor is used only on the OkHttp path,
                // because the default path builds no client.
                if (fetchInterceptor != null) {
                    okHttpClientBuilder.addNetworkInterceptor(fetchInterceptor);
                }
                OkHttpClient okHttpClient = okHttpClientBuilder.build();
                // Up to 8 image requests to the same host can run at once on this client.
                okHttpClient.dispatcher().setMaxRequestsPerHost(8);
                imagePipelineConfigBuilder = OkHttpImagePipelineConfigFactory.newBuilder(context, okHttpClient);
            } else {
                imagePipelineConfigBuilder = ImagePipelineConfig.newBuilder(context);
            }

            // Both paths share the trimmable registry, the custom decoders, the pool, the cache
            // supplier and downsampling; only the network layer differs.
            Fresco.initialize(context,
                    imagePipelineConfigBuilder.setMemoryTrimmableRegistry(new DefaultMemoryTrimmableRegistry())
                        .setImageDecoderConfig(CustomImageFormatConfigurator.buildDecoderConfig())
                        .setPoolFactory(new PoolFactory(getPoolConfig()))
                        .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier(context, maxCacheSize))
                        .setDownsampleEnabled(true)
                        .build(),
                    draweeConfigBuilder.build());
            sIsInitialized = true;
        } catch (Exception e) {
            // After a failure the flag stays false, so clearMemoryCache only logs and a caller can
            // retry initialize.
            sIsInitialized = false;
            Log.e(TAG, "fast sdk init fresco Exception");
        }

    }

    private static class QuickDefaultFlexByteArrayPoolParams {
        public static final int DEFAULT_MAX_BYTE_ARRAY_SIZE = 8 * ByteConstants.MB;
        private static final int DEFAULT_MIN_BYTE_ARRAY_SIZE = 128 * ByteConstants.KB;
        /**
         * Read once when the class loads, so a change in available processors later has no effect
         * on the pool.
         */
        public static final int DEFAULT_MAX_NUM_THREADS = Runtime.getRuntime().availableProcessors();

        public static SparseIntArray generateBuckets(
            int minBucketSize, int maxBucketSize, int maxNumThreads) {
            final SparseIntArray result = new SparseIntArray();
            // Sizes double from 128 KB to 8 MB, giving 7 buckets (128 KB, 256 KB, 512 KB, 1 MB, 2
            // MB, 4 MB, 8 MB), each allowing maxNumThreads arrays.
            for (int bucketSize = minBucketSize; bucketSize <= maxBucketSize; bucketSize *= 2) {
                result.put(bucketSize, maxNumThreads);
            }
            return result;
        }

        public static PoolParams get() {
            // The total cap is 8 MB per processor, so 8 cores give 64 MB; the smallest array is
            // 128 KB and the largest is 8 MB.
            return new PoolParams(
                DEFAULT_MAX_BYTE_ARRAY_SIZE,
                DEFAULT_MAX_BYTE_ARRAY_SIZE * DEFAULT_MAX_NUM_THREADS,
                generateBuckets(
                    DEFAULT_MIN_BYTE_ARRAY_SIZE,
                    DEFAULT_MAX_BYTE_ARRAY_SIZE,
                    DEFAULT_MAX_NUM_THREADS),
                DEFAULT_MIN_BYTE_ARRAY_SIZE,
                DEFAULT_MAX_BYTE_ARRAY_SIZE,
                DEFAULT_MAX_NUM_THREADS);
        }
    }

    static class DefaultMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

        @Override
        public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
            // All registry instances add to the one static list, so a trimmable stays there until
            // it is unregistered.
            mList.add(trimmable);
        }

        @Override
        public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
            mList.remove(trimmable);
        }
    }

    static class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
        private final ActivityManager activityManager;

        private final int maxCacheSize;

        BitmapMemoryCacheParamsSupplier(Context context) {
            this(context, 0);
        }

        BitmapMemoryCacheParamsSupplier(Context context, int maxCacheSize) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            this.maxCacheSize = maxCacheSize;
        }

        @Override
        public MemoryCacheParams get() {
            // The limit on cache entries is 256 on Lollipop and newer and 128 on older releases;
            // the eviction queue size, the eviction entries and the size of a single entry are
            // left unbounded.
            final int maxCacheSize = getMaxCacheSize();
            Log.i(TAG, "fresco maxCache size " + maxCacheSize);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new MemoryCacheParams(maxCacheSize, 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            } else {
                return new MemoryCacheParams(maxCacheSize, 128, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        }

        private int getMaxCacheSize() {
            // An explicit positive size always wins; zero or a negative value falls through to the
            // estimate from memory class.
            if (maxCacheSize > 0) {
                return maxCacheSize;
            }

            // The memory class is the app's heap limit in megabytes, converted here to bytes.
            final int maxMemory =
                Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

            // A memory class of 24 gives 4 MB, 48 gives 6 MB, and 256 gives a quarter of the heap,
            // 64 MB.
            if (maxMemory < 32 * ByteConstants.MB) {
                return 4 * ByteConstants.MB;
            } else if (maxMemory < 64 * ByteConstants.MB) {
                return  6 * ByteConstants.MB;
            } else {
                return maxMemory / 4;
            }
        }
    }
}
