package com.tortetia.litegames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.appgallery.splashscreen.api.SplashStatReporter;
import com.huawei.appgallery.splashscreen.impl.cache.ImageCacheBean;

/**
 * Helpers of the splash screen: status and process bit flags, the reporter calls, the cached
 * image's fields (null-safe) and the window and video handling.
 */
public final class SplashScreenUtils {
    private static final String TAG = "SplashScreenUtils";

    private SplashScreenUtils() {
    }

    /**
     * True when every bit of flag is set in flags.
     */
    public static boolean isSet(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static int bitwiseOr(int flags, int flag) {
        return flags | flag;
    }

    public static int clearFlag(int flags, int flag) {
        return flags & ~flag;
    }

    /**
     * Reports why the splash was not shown or ended early; does nothing without a reporter.
     */
    public static void notifyStatus(SplashStatReporter reporter, int status) {
        SplashScreenType.SPLASH_SCREEN.i(TAG, "notifyStatus: " + status);
        if (reporter != null) {
            reporter.reportSkip(status);
        }
    }

    /**
     * Ends the splash flow: the reporter hands the start page on.
     */
    public static void dismissSplash(SplashStatReporter reporter) {
        if (reporter != null) {
            reporter.flush();
        }
    }

    public static long getFirstShowTime(ImageCacheBean bean) {
        return bean == null ? -1L : bean.getFirstShowTime();
    }

    public static int getShowTimes(ImageCacheBean bean) {
        return bean == null ? 0 : bean.getShowTimes();
    }

    public static long getUnitTime(ImageCacheBean bean) {
        return bean == null ? 0L : bean.getUnitTime();
    }

    public static int getUnitNum(ImageCacheBean bean) {
        return bean == null ? 0 : bean.getUnitNum();
    }

    public static String getImagePath(ImageCacheBean bean) {
        return bean == null ? null : bean.getImagePath();
    }

    public static String getSha256(ImageCacheBean bean) {
        return bean == null ? null : bean.getSha256();
    }

    /**
     * Path of the landscape file.
     */
    public static String getHImagePath(ImageCacheBean bean) {
        return bean == null ? null : bean.gethImagePath();
    }

    public static String getHSha256(ImageCacheBean bean) {
        return bean == null ? null : bean.gethSha256();
    }

    /**
     * True when now lies between the bean's start and end time (both inclusive).
     */
    public static boolean isInTimeRange(ImageCacheBean bean) {
        if (bean == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now >= bean.getStartTime() && now <= bean.getEndTime();
    }

    /**
     * First frame of the video file, or null when it cannot be read.
     */
    public static Bitmap getVideoFirstFrame(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            SplashScreenType.SPLASH_SCREEN.e(TAG, "getVideoFirstFrame failed: " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                SplashScreenType.SPLASH_SCREEN.w(TAG, "release retriever failed");
            }
        }
    }

    /**
     * Hides the status bar for the splash.
     */
    public static void setFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
