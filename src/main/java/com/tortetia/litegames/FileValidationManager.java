package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.splashscreen.impl.cache.ImageCacheBean;

/**
 * File Validation Manager
 */
public class FileValidationManager {
    private static final Object lock = new Object();
    private static FileValidationManager instance;

    /**
     * Cache validation
     *
     * @param fileCache file cache
     * @return cache is valid or not.
     */
    private boolean isCacheValid(@NonNull ImageCacheBean fileCache) {
        // Counts as valid when no first-show time is recorded, when the period or count limit is
        // not positive, or when the period has elapsed since the first show. Otherwise it is
        // invalid once showings reach the limit. A resumed splash, already counted, allows one more: with a limit
        // of 3, a new splash stops at 3 and a resumed one at 4.
        boolean isValid = true;
        long dialidationStartTime = SplashScreenUtils.getFirstShowTime(fileCache);
        // invalid date
        if (dialidationStartTime <= 0) {
            return true;
        }
        // effetive time
        long validationPeriod = SplashScreenUtils.getUnitTime(fileCache);
        // effective show counts
        int times = SplashScreenUtils.getUnitNum(fileCache);
        if (validationPeriod > 0 && times > 0) {
            // is time expired
            if (System.currentTimeMillis() - dialidationStartTime >= validationPeriod) {
                return true;
            }
            int showTimes = SplashScreenUtils.getShowTimes(fileCache);
            if (!SplashParamsManager.getCurrent().isSkippable() && showTimes >= times) {
                isValid = false;
                SplashScreenType.SPLASH_SCREEN.i("FileValidationManager",
                    "show times over,times: " + showTimes + ",unitNum: " + times);
            } else if (SplashParamsManager.getCurrent().isSkippable() && showTimes > times) {
                isValid = false;
                SplashScreenType.SPLASH_SCREEN.i("FileValidationManager",
                    "show times over,times: " + showTimes + ",unitNum: " + times);
            }
        }
        return isValid;
    }

    /**
     * load file to memory, return bitmap for image, return file path for video
     *
     * @param fileCache file cache
     * @return file object, a Bitmap for an image or the file path for a video.
     */
    private Object loadMedia(@NonNull ImageCacheBean fileCache) {
        // Returns null when the context, resources or configuration is unavailable.
        Context context = AppContextHolder2.getContext();
        Resources resources = null;
        if (context != null) {
            resources = AppContextHolder2.getContext().getResources();
        }
        Configuration configuration = null;
        if (resources != null) {
            configuration = resources.getConfiguration();
        }
        if (configuration == null) {
            return null;
        }
        int orientation = configuration.orientation;

        String sha256;
        String imagePath;
        //image, video or external image
        // vertical screen
        if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
            imagePath = SplashScreenUtils.getImagePath(fileCache);
            sha256 = SplashScreenUtils.getSha256(fileCache);
        } else {
            imagePath = SplashScreenUtils.getHImagePath(fileCache);
            sha256 = SplashScreenUtils.getHSha256(fileCache);
            // a video without a complete horizontal screen file falls back to the vertical one
            if (fileCache.getMediaType() != 0 && (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(sha256))) {
                imagePath = SplashScreenUtils.getImagePath(fileCache);
                sha256 = SplashScreenUtils.getSha256(fileCache);
            }
        }

        Object result = null;
        // Returns null when the file check fails. Media type 0 is decoded to a Bitmap, and an
        // OutOfMemoryError leaves null. Any other type returns the path string.
        if (SplashImageFiles.isFileValid(imagePath, sha256)) {
            if (fileCache.getMediaType() == 0) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    result = bitmap;
                } catch (OutOfMemoryError oom) {
                    SplashScreenType.SPLASH_SCREEN.e("FileValidationManager", "getImageFile() OutOfMemoryError");
                }
            } else {
                result = imagePath;
            }
        }

        return result;
    }

    /**
     * Lazily created under lock, so concurrent first calls share one instance.
     */
    public static FileValidationManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new FileValidationManager();
            }
            return instance;
        }
    }

    /**
     * get the files from cache, file is image or video
     *
     * @param fileCache file cache
     * @return file cache object, a video file path or an image Bitmap
     */
    public Object getCachedFile(@NonNull ImageCacheBean fileCache) {
        Object bitmapFileObj = null;

        // Outside the time range, files are deleted only once the end time has passed. A campaign
        // that has not started yet keeps its files. Either way, null is returned.
        if (SplashScreenUtils.isInTimeRange(fileCache)) {
            if (isCacheValid(fileCache)) {
                bitmapFileObj = loadMedia(fileCache);
            }
        } else {
            if (fileCache.getEndTime() < System.currentTimeMillis()) {
                // delete files which are out of date
                SplashImageFiles.deleteImageFile(fileCache.gethImagePath());
                SplashImageFiles.deleteImageFile(fileCache.getImagePath());
                SplashScreenType.SPLASH_SCREEN.i("FileValidationManager", "The event is over.");
            }
        }
        return bitmapFileObj;
    }
}
