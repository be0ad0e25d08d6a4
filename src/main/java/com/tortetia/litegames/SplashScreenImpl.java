package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.splashscreen.api.SplashCallback;
import com.huawei.appgallery.splashscreen.api.SplashStatReporter;
import com.huawei.appgallery.splashscreen.impl.cache.CacheEntry;
import com.huawei.appgallery.splashscreen.impl.cache.ImageCacheBean;
import com.huawei.hmf.annotation.ApiDefine;

import java.io.File;

/**
 * The "SplashScreen" module's service. A splash is due when one of the cached start images is
 * valid now and its file is on disk.
 */
@ApiDefine(uri = SplashCallback.class)
public class SplashScreenImpl implements SplashCallback {
    private static final String TAG = "SplashScreenImpl";

    private SplashStatReporter reporter;

    /**
     * Opens the start-image cache, so the check on the start page reads it without delay.
     */
    @Override
    public void onSplashStart() {
        StartImageCacheStore.initialize();
    }

    @Override
    public boolean isSplashConsumed(boolean markDisplayed) {
        int count = StartImageCacheStore.getStartImageCount();
        for (int i = 0; i < count; i++) {
            CacheEntry entry = StartImageCacheStore.getCache(i);
            ImageCacheBean bean = entry == null ? null : entry.getImageBean();
            if (SplashScreenUtils.isInTimeRange(bean) && isImageFileReady(bean)) {
                SplashScreenType.SPLASH_SCREEN.i(TAG, "start image ready, index=" + i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEventReporter(SplashStatReporter reporter) {
        this.reporter = reporter;
    }

    private static boolean isImageFileReady(ImageCacheBean bean) {
        String path = SplashScreenUtils.getImagePath(bean);
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
