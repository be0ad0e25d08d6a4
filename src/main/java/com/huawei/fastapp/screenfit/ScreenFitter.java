/*
 * Decides, for each page, which Activity orientation to request and whether to recreate the
 * Activity. computeOrientationInfo reads the skip flag from the intent, records the page
 * orientation through applyOrientation, and compares it with the previous page and the current
 * configuration. The full-screen state in ScreenFitUtil can then override that choice. The
 * recorded orientation, kept in a field and in the intent, feeds getPortraitRate,
 * shouldRotateToLandscape and needsRecreate.
 */
package com.huawei.fastapp.screenfit;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.huawei.fastapp.helper.SafeIntentUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ScreenUtils;

import java.util.Date;

/**
 * 用户跳转快应用的横竖屏决策器
 */
public class ScreenFitter {
    public static final String PAGE_ORIENTATION_EXTRA = "__sf_page_orientation";
    public static final String SKIP_RECREATE_EXTRA = "__sf_skip_recreate";
    private static final double UNSET_RATIO = -1;
    /**
     * 用户导航时，是否需要跳过Activity重创
     */
    private boolean skipRecreate = false;
    /**
     * 页面的方向类型
     */
    private String orientation;

    /**
     * Returns the policy rate only for a portrait page while a policy exists, and -1 otherwise.
     */
    public double getPortraitRate() {
        if (ScreenFitUtil.getCurrentPolicy() == null) {
            return UNSET_RATIO;
        }
        if ("portrait".equals(orientation)) {
            return ScreenFitUtil.getCurrentPolicy().getRate();
        }
        return UNSET_RATIO;
    }

    public OrientationInfo computeOrientationInfo(final Activity activity, int viewOrientation) {
        long t1 = new Date().getTime();
        String currentOrientation = ScreenFitUtil.toScreenOrientationString(viewOrientation);
        // Read before applyOrientation overwrites the field, so it holds the previous page's
        // orientation; originState is likewise the configuration before any change.
        String orientationLast = this.orientation;
        skipRecreate = SafeIntentUtils.safeGetBooleanExtra(activity.getIntent(), SKIP_RECREATE_EXTRA, false);
        int originState = activity.getResources().getConfiguration().orientation;
        applyOrientation(activity, currentOrientation);
        OrientationInfo orientationInfo = new OrientationInfo();
        switch (currentOrientation) {
            case "portrait":
                //当前为横屏且上一页面为横屏时需重建Activity
                orientationInfo.setOrientation(SCREEN_ORIENTATION_UNSPECIFIED);
                if (!skipRecreate && originState == Configuration.ORIENTATION_LANDSCAPE && ("landscape".equals(orientationLast))) {
                    orientationInfo.setNeedRecreate(true);
                }
                break;
            case "landscape":
                // Going from a portrait page to a landscape page on a portrait device skips the
                // recreate, while the same step on a landscape configuration recreates.
                if (originState == Configuration.ORIENTATION_PORTRAIT && "portrait".equals(orientationLast)) {//竖屏状态下由竖屏页进入时跳过重建
                    skipRecreate = true;
                } else if (!skipRecreate && originState == Configuration.ORIENTATION_LANDSCAPE && "portrait".equals(orientationLast)) {
                    orientationInfo.setNeedRecreate(true);
                }
                orientationInfo.setOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "auto":
            case "undefined":
                orientationInfo.setOrientation(SCREEN_ORIENTATION_UNSPECIFIED);
                if (!skipRecreate && originState == Configuration.ORIENTATION_LANDSCAPE
                        && "portrait".equals(orientationLast)) {
                    orientationInfo.setNeedRecreate(true);
                }
                break;
            default:
                FastLogUtils.eF("TAG", "unsupported orientation " + viewOrientation);
                break;
        }

        //横屏转竖屏适配且非全屏时，按进出全屏方向是否一致决定是否重建
        if (ScreenFitUtil.isLandForPort() && ScreenFitUtil.hasExitFullScreenOrientation() && !ScreenFitUtil.isFullScreen()) {
            if (ScreenFitUtil.getEnterFullScreenOrientation() == ScreenFitUtil.getExitFullScreenOrientation()) {
                orientationInfo.setNeedRecreate(false);
            } else {
                orientationInfo.setNeedRecreate(true);
            }
        }
        if (ScreenFitUtil.isLandForPort() && ScreenFitUtil.isFullScreen() && ScreenFitUtil.hasEnterFullScreenOrientation()) {
            orientationInfo.setNeedRecreate(false);
        }
        // 重置skipRecreate标记，避免影响下次用户点击
        resetSkipRecreate(activity);
        long t = new Date().getTime() - t1;
        FastLogUtils.iF("ScreenFitter", "setActivity cost + " + t + " for " + viewOrientation);
        return orientationInfo;
    }

    /**
     * Clears both the field and the intent extra, so the next computeOrientationInfo reads false
     * unless the extra is set again.
     */
    public void resetSkipRecreate(Activity activity) {
        skipRecreate = false;
        activity.getIntent().putExtra(SKIP_RECREATE_EXTRA, false);
    }

    /**
     * True for a fitted portrait page while ScreenUtils reports landscape (value 2).
     */
    public boolean shouldRotateToLandscape(Context ctx) {
        return ScreenFitUtil.shouldFitPortrait(orientation)
                && "portrait".equals(orientation)
                && "landscape".equals(ScreenFitUtil.toFitOrientationString(ScreenUtils.getOrientation(ctx)));
    }

    /**
     * computeOrientationInfo resets the flag before it returns, so after that call this depends
     * only on the orientation.
     */
    public boolean needsRecreate() {
        return !skipRecreate
                && "portrait".equals(this.orientation);
    }

    public String getOrientation() {
        return orientation;
    }


    /**
     * Without a policy, the field and the intent are left unchanged. With landscape-for-portrait
     * active outside full screen and an exit orientation recorded, any page that is not portrait
     * is stored as portrait.
     */
    public void applyOrientation(Activity activity, String orientation) {
        if (ScreenFitUtil.getCurrentPolicy() == null) {
            return;
        }
        //横屏转竖屏适配且非全屏时，按竖屏处理
        if (!"portrait".equals(orientation) && ScreenFitUtil.isLandForPort() && !ScreenFitUtil.isFullScreen() && ScreenFitUtil.hasExitFullScreenOrientation()) {
            orientation = "portrait";
        }
        this.orientation = orientation;
        activity.getIntent().putExtra(PAGE_ORIENTATION_EXTRA, orientation);
    }
}
