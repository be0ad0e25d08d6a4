/*
 * Fetches share info for a package over HTTP and keeps the results in one process-wide instance
 * with an insertion-ordered cache of at most three entries. requestRpkInfo answers from the cache
 * when an entry exists and is not flagged as no-data. Otherwise it starts a request whose
 * callbacks store successes and count down a latch, and sync callers wait on that latch.
 */
package com.huawei.fastapp.app.share.http;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 获取rpk信息的assist类
 *
 */
public class RpkInfoManager {
    private static final String logTag = "RpkInfoManager";
    /**
     * Read by removeEldestEntry on every put, so a new value takes effect at the next insertion.
     */
    private int maxCacheSize = 3;

    /**
     * Keeps insertion order, not access order, so eviction drops the earliest inserted package
     * rather than the least recently read one. Example: after putting A, B, C and D the map holds
     * B, C and D. Putting an existing key again does not move it.
     */
    private LinkedHashMap<String, ShareInfoResponseBean> cache = new LinkedHashMap<String, ShareInfoResponseBean>() {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ShareInfoResponseBean> eldest) {
            return size() > maxCacheSize;
        }
    };

    private RpkInfoManager() {
    }

    private static final RpkInfoManager instance = new RpkInfoManager();

    public static RpkInfoManager getInstance() {
        return instance;
    }

    private void putCache(String packageName, ShareInfoResponseBean result) {
        if (cache != null) {
            cache.put(packageName, result);
        }
    }

    private boolean hasValidCache(String pkgName) {
        if (cache != null) {
            ShareInfoResponseBean cacheResult = cache.get(pkgName);
            // Entries flagged no-data count as absent, so they trigger a new request, yet getInfo
            // still returns them.
            return cacheResult != null && !cacheResult.isNoData();
        }
        return false;
    }

    /**
     * Unlike getInfo, returns null for an entry flagged no-data.
     */
    public ShareInfoResponseBean getValidInfo(String pkgName) {
        if (hasValidCache(pkgName)) {
            return getInfo(pkgName);
        }
        return null;
    }

    public ShareInfoResponseBean getInfo(String pkgName) {
        if (cache != null) {
            return cache.get(pkgName);
        }
        return null;
    }

    public void removeInfo(String pkgName) {
        if (cache != null) {
            cache.remove(pkgName);
        }
    }

    /**
     * Same as requestRpkInfo with no authorization token.
     */
    public ShareInfoResponseBean getRpkInfo(final String pkgName, Context context, boolean sync) {
        return requestRpkInfo(pkgName, null, context, sync);
    }

    public ShareInfoResponseBean requestRpkInfo(final String pkgName, String token, Context context,
        boolean sync) {
        FastLogUtils.i(logTag, "requestRpkInfo start ");
        if (hasValidCache(pkgName)) {
            return getInfo(pkgName);
        }
        // A count of one: whichever callback fires first releases the waiting caller.
        final CountDownLatch latch = new CountDownLatch(1);
        ShareInfoHttpRequest request = new ShareInfoHttpRequest(context);
        if (token != null) {
            request.setAuthorization(token);
        }
        // started is false when no request went out; then no callback runs and the latch stays at
        // one.
        boolean started = request.requestShareInfo(pkgName, new BaseHttpRequest.RequestCallback<ShareInfoResponseBean>() {
            @Override
            public void onSuccess(ShareInfoResponseBean result) {
                // Only success writes the cache; a failure leaves any earlier entry as it was.
                putCache(pkgName, result);
                latch.countDown();
                FastLogUtils.iF(logTag, "request success ");
            }

            @Override
            public void onFail(int errorCode, String message) {
                FastLogUtils.eF(logTag, "request fail " + errorCode);
                latch.countDown();
            }

            @Override
            public void onHttpError(int responseCode, @Nullable Throwable e) {
                FastLogUtils.eF(logTag, "http error " + responseCode);
                latch.countDown();
            }
        });
        try {
            // When offline, the wait is skipped even for sync calls, and so it is when no request
            // was started (no package name): no callback would come.
            if (started && sync && NetworkStatusUtils.isActiveNetworkAvailable(context)) {
                // No timeout, so a sync caller blocks until one of the callbacks fires.
                latch.await();
            }
            // Returns whatever is cached now; for an async call this may still be null or a
            // no-data entry.
            return getInfo(pkgName);
        } catch (InterruptedException e) {
            FastLogUtils.e(logTag, "CountDownLatch error ");
        }
        // Reached only after an interrupt during await.
        return null;
    }
}
