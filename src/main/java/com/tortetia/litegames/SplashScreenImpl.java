package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.splashscreen.api.SplashCallback;
import com.huawei.appgallery.splashscreen.api.SplashStatReporter;
import com.huawei.appgallery.splashscreen.impl.cache.CacheEntry;
import com.huawei.appgallery.splashscreen.impl.cache.ImageCacheBean;
import com.huawei.hmf.annotation.ApiDefine;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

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
                SplashParamsManager.setCurrent(new CachedSplashConfig(i, bean.getTaskId(), reporter));
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEventReporter(SplashStatReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Parameters for showing the cached start image at the given index straight away: no loading
     * wait and no server inquiry.
     */
    private static final class CachedSplashConfig implements SplashConfig {
        /**
         * Process bit 4: show the ad; bit 1 (timed loading waits) and bit 8 (inquiry) stay clear.
         */
        private static final int PROCESS_SHOW_AD = 4;

        private final int index;

        private final int taskId;

        private final SplashStatReporter callback;

        private final int screenSize;

        CachedSplashConfig(int index, int taskId, SplashStatReporter callback) {
            this.index = index;
            this.taskId = taskId;
            this.callback = callback;
            this.screenSize = ScreenUiHelper.getScreenMinSize(AppContextHolder2.getContext());
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.singletonList(String.valueOf(taskId));
        }

        @Override
        public Map<Integer, Integer> getColorMap() {
            return Collections.singletonMap(taskId, index);
        }

        @Override
        public int getAdType() {
            return index;
        }

        @Override
        public int getDisplayTime() {
            return screenSize;
        }

        @Override
        public int getLayoutId() {
            return PROCESS_SHOW_AD;
        }

        @Override
        public SplashStatReporter getCallback() {
            return callback;
        }

        @Override
        public boolean isSkippable() {
            return false;
        }

        @Override
        public void dismiss() {
            if (SplashParamsManager.getCurrent() == this) {
                SplashParamsManager.setCurrent(null);
            }
        }
    }

    private static boolean isImageFileReady(ImageCacheBean bean) {
        String path = SplashScreenUtils.getImagePath(bean);
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
