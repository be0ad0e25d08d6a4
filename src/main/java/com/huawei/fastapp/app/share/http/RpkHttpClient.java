/*
 * Fetches RpkInfoBean records by package name through one process-wide instance and keeps the
 * latest few in a small in-memory cache. A request first returns a cached bean that has not
 * expired. In loader mode it returns null without any network call. Otherwise it starts a
 * ShareInfoHttpRequest whose callbacks store a successful result in the cache and release a
 * one-shot latch. The caller can block on that latch and then reads the answer back from the
 * cache.
 */
package com.huawei.fastapp.app.share.http;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.tortetia.litegames.RpkInfoBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class RpkHttpClient {
    private static final RpkHttpClient INSTANCE = new RpkHttpClient();
    private LinkedHashMap<String, RpkInfoBean> cache;
    /**
     * Capacity of the cache; the map keeps insertion order, so putting a fourth distinct key
     * removes the first one inserted, e.g. A, B, C, D leaves B, C, D.
     */
    private int maxSize = 3;

    private RpkHttpClient() {
        cache = new LinkedHashMap<String, RpkInfoBean>() {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, RpkInfoBean> eldest) {
                return this.size() > maxSize;
            }
        };
    }

    private void cacheBean(String pkgName, RpkInfoBean bean) {
        if (cache != null) {
            cache.put(pkgName, bean);
        }
    }

    public static RpkHttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * True only when a bean exists for the key and reports itself not expired; a missing or
     * expired entry gives false.
     */
    private boolean isCachedValid(String pkgName) {
        // 检查一次缓存是否有效
        if (cache != null) {
            RpkInfoBean bean = cache.get(pkgName);
            if (bean != null && !bean.isExpired()) {
                return true;
            }
        }
        return false;
    }

    public RpkInfoBean getValidBean(String pkgName) {
        if (isCachedValid(pkgName)) {
            return getBean(pkgName);
        }
        return null;
    }

    /**
     * Unlike getValidBean, this may return an expired bean.
     */
    public RpkInfoBean getBean(String pkgName) {
        return cache != null ? cache.get(pkgName) : null;
    }

    public void evictBean(String pkgName) {
        if (cache != null) {
            cache.remove(pkgName);
        }
    }

    /**
     * Passing null authorization means setAuthorization is never called on the request.
     */
    public RpkInfoBean requestRpkInfo(final String pkgName, Context context, boolean isWait) {
        return requestRpkInfoWithAuth(pkgName, null, context, isWait);
    }

    public RpkInfoBean requestRpkInfoWithAuth(final String pkgName, final String authorization, Context context,
                                              boolean isWait) {
        FastLogUtils.i("RpkInfoManager", "requestRpkInfo start ");
        if (isCachedValid(pkgName)) {
            return getBean(pkgName);
        }

        // Loader模式下不从服务获取详情
        if (QAEnvironment.isApkLoader()) {
            FastLogUtils.i("RpkInfoManager", "Loader mode, do not get url from server!");
            return null;
        }

        // The count is one, and each of the three callbacks counts down once, so a waiting caller
        // is released on success, failure or HTTP error alike.
        final CountDownLatch latch = new CountDownLatch(1);
        ShareInfoHttpRequest request = new ShareInfoHttpRequest(context);
        if (authorization != null) {
            request.setAuthorization(authorization);
        }
        request.fetchRpkInfo(pkgName, new BaseHttpRequest.RequestCallback<RpkInfoBean>() {
            @Override
            public void onSuccess(RpkInfoBean result) {
                // 加入缓存
                cacheBean(pkgName, result);
                // Counting down only after caching lets the released caller find the new bean in
                // the cache.
                latch.countDown();
                FastLogUtils.iF("RpkInfoManager", "request success ");
            }

            @Override
            public void onFail(int retCode, String errMsg) {
                FastLogUtils.eF("RpkInfoManager", "request fail " + retCode);
                latch.countDown();
            }

            @Override
            public void onHttpError(int errorCode, @Nullable Throwable throwable) {
                FastLogUtils.eF("RpkInfoManager", "http error " + errorCode);
                latch.countDown();
            }
        });
        try {
            // Without waiting, the result is whatever the cache holds now: null, or an earlier
            // expired bean, unless the callback has already run.
            if (isWait) {
                latch.await();
            }
            // After a failure the cache is unchanged, so an expired bean stored earlier can still
            // be returned here.
            return getBean(pkgName);
        } catch (InterruptedException e) {
            FastLogUtils.e("RpkInfoManager", "CountDownLatch error ");
        }
        return null;
    }
}
