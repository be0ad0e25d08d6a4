/*
 * Converts lengths between screen pixels and design-width-scaled web pixels, reads screen size,
 * density, refresh rate and cutout data from Android, and combines color alpha values. Design
 * widths are kept per instance id in a static map of slots indexed by EDesignWidthType.
 * getDesignWidth returns the highest non-null slot, and setDesignWidth notifies weakly held
 * listeners and posts a media-query update when that effective value changes. Screen width and
 * height are cached in static fields, so a null context in a release build returns the last value
 * read. The pixel conversions divide or multiply by getStandardWidth, which depends on run mode,
 * fold state and the page config, and configured side margins shrink the reported widths.
 */
package com.huawei.quickapp.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.PageConfig;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.DisplayUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.common.QARuntimeException;
import com.huawei.quickapp.framework.mediaquery.MediaQueryUtils;
import com.huawei.quickapp.framework.ui.view.CSSBackgroundDrawable;
import com.huawei.quickapp.framework.QASDKInstance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * a utils class for fast view
 */
public class QAViewUtils {
    // 屏幕宽高。由于在动态权限或相机等发生内存回收重建时，当前线程(非主线程)可能拿不到Context
    private static int mScreenWidth;
    /**
     * Cached height in px, refreshed by getOriginScreenHeight, getScreenHeight and getScreenWidth,
     * and returned unchanged when those are called with a null context in a release build.
     */
    private static int mScreenHeight;

    /**
     * Subtracted twice, once per side, in getDeviceScreenWidth and in getScreenWidth; when
     * non-zero, getScreenWidth also skips its shorter-side rule.
     */
    private static int rightLeftMarginValue;// 横向有margin，则按step值设置，否则为0
    private static int topBottomMarginValue;// 竖向有margin，则按step值设置，否则为0

    /**
     * Read only in RESTRICTION run mode, and only while positive; otherwise getStandardWidth
     * ignores it.
     */
    private static int mStandardWidth;
    private static final boolean IS_USE_WEB_PX = false;
    /**
     * getScreenWidth reports the shorter screen side when the current app has no info or its
     * minimum platform version is below this value.
     */
    private static final int MIN_PLATFORM_DESIGN_REAL_WIDTH = 1063;

    /**
     * 一个实例内有多个次序依次递增的设计尺寸，以下标最大的非空设计尺寸为准
     */
    public enum EDesignWidthType {
        /**
         * 设计尺寸枚举：首先是整体：全局配置
         */
        GLOBAL_CONFIG(0),
        /**
         * 设计尺寸枚举：次之是全局显示配置内的设计尺寸
         */
        GLOBAL_DISPLAY(1),
        /**
         * 设计尺寸枚举：再次是页面级-页面配置内的设计尺寸
         */
        PAGE_DISPLAY(2),
        /**
         * 设计尺寸枚举：页面级根容器<br/>
         * 根容器配置自适应后，页面内将不受全局配置和页面配置所配置内容影响
         */
        PAGE_ROOT(3);
        /**
         * Index of this type's slot in each DESIGN_WIDTH_MAP array; a higher index overrides every
         * lower one.
         */
        private final int type;

        EDesignWidthType(int type) {
            this.type = type;
        }
    }

    /**
     * key:实例id，与{@link QASDKInstance#getInstanceId()}对应<br/>
     * value:设置的设计尺寸数组，长度为{@link EDesignWidthType#values()}的长度，下标为{@link EDesignWidthType#type}
     */
    private static final Map<String, String[]> DESIGN_WIDTH_MAP = new HashMap<>();
    /**
     * Listeners per instance id, held weakly so registration does not keep them alive; cleared
     * references are pruned when listeners are notified and when a new one registers.
     */
    private static final Map<String, List<WeakReference<IDesignWidthChangeListener>>> DESIGN_WIDTH_LISTENERS =
            new HashMap<>();

    /**
     * 关于opacity的三种取值：<br/>
     * 1、{@link #TRANSPARENT}<br/>
     * 绘制出来的控件完全透明，故可以认为不会影响父view：}{@link View#layout(int, int, int, int)}方法无意义<br/>
     * 2、{@link PixelFormat#TRANSLUCENT}<br/>
     * 半透明，表示控件不会完全覆盖父view，alpha位于0~255之间<br/>
     * 3、{@link PixelFormat#OPAQUE}<br/>
     * 不透明，表示控件会完全覆盖父view，alpha为255
     */
    public static final int TRANSPARENT = -2;

    /**
     * opacity
     */
    @IntDef({TRANSPARENT, PixelFormat.TRANSLUCENT, PixelFormat.OPAQUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Opacity {
    }

    /**
     * Covert dip to px.
     *
     * @param dipValue dip value
     * @return px value
     */
    public static int dip2px(float dipValue) {
        float scale;
        try {
            scale = QAEnvironment.getApplication().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            FastLogUtils.e("[QAViewUtils] dip2px:", e.getMessage());
            // Falls back to a density of 2 when the application or its resources cannot be read;
            // px2dip uses the same fallback.
            scale = 2f;
        }
        // Adding 0.5 before truncating rounds positive results half up, e.g. 10 dip at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * generate view id
     *
     * @return id for view
     */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * 解析view
     *
     * @param view 要解析的view
     * @return CSSBackgroundDrawable
     */
    @Nullable
    public static CSSBackgroundDrawable getBorderDrawable(@NonNull View view) {
        // Handles a bare CSSBackgroundDrawable, or a LayerDrawable with at least two layers whose layer 0
        // is a CSSBackgroundDrawable. A single-layer LayerDrawable yields null without logging.
        final Drawable background = view.getBackground();
        if (background instanceof CSSBackgroundDrawable) {
            return (CSSBackgroundDrawable) background;
        }
        if (background instanceof LayerDrawable) {
            LayerDrawable borderLayerDrawable = (LayerDrawable) background;
            if (borderLayerDrawable.getNumberOfLayers() > 1) {
                Drawable item0 = borderLayerDrawable.getDrawable(0);
                if (item0 instanceof CSSBackgroundDrawable) {
                    return (CSSBackgroundDrawable) item0;
                }
            }
        } else {
            // Reached for any background that is neither kind, including a view with no
            // background; the method still returns null.
            FastLogUtils.e("Unexpected branch");
        }
        return null;
    }

    /**
     * 获取design-width
     *
     * @param instanceId 实例id
     * @return design-width
     */
    public static String getDesignWidth(String instanceId) {
        // Scans slots from PAGE_ROOT down, e.g. {"750", null, "1080", null} yields "1080"; null
        // when the id was never set or every slot is null.
        String[] designWidthArray = DESIGN_WIDTH_MAP.get(instanceId);
        if (designWidthArray == null) {
            return null;
        }
        for (int i = designWidthArray.length - 1; i >= 0; i--) {
            if (designWidthArray[i] != null) {
                return designWidthArray[i];
            }
        }
        return null;
    }

    /**
     * 获取屏幕宽度,由于在动态申请权限的过程中，可能会导致Context的内存被回收，从而在执行getScreenWdith时，参数为null，不细照顾此种特异情况
     *
     * @param context 容器
     * @return 屏幕宽度，单位:px
     */
    public static int getDeviceScreenWidth(Context context) {
        // Debug builds throw; release builds return the cached mScreenWidth, which has no margin
        // subtracted.
        if (context == null) {
            if (QAEnvironment.isApkDebugable()) {
                throw new QARuntimeException("Error Context is null When getScreenWidth");
            } else {
                FastLogUtils.e("Unexpected branch");
                return mScreenWidth;
            }
        }
        Resources resources = context.getResources();
        // Does not update the cache or apply the shorter-side rule, e.g. 1080 px wide with a 24 px
        // margin gives 1032.
        return resources.getDisplayMetrics().widthPixels - rightLeftMarginValue * 2;
    }

    /**
     * getDisplayInfo
     *
     * @param qaSDKInstance qaSDKInstance
     * @return PageConfig
     */
    public static PageConfig getDisplayInfoByInstance(QASDKInstance qaSDKInstance) {
        if (qaSDKInstance == null) {
            FastLogUtils.print2Ide(Log.ERROR, "getDisplayInfoByInstance is null!");
            return null;
        }
        PageConfig cardConfig = null;
        // Only a FastSDKInstance carries a card config; any other instance yields null.
        if (qaSDKInstance instanceof FastSDKInstance) {
            cardConfig = ((FastSDKInstance) qaSDKInstance).getCardConfig();
        }
        return cardConfig;
    }

    /**
     * 根据颜色值得到{@link Opacity}
     *
     * @param color color
     * @return Opacity
     */
    public static int getOpacityFromColor(int color) {
        // The unsigned shift takes the top byte as 0..255 without sign extension, e.g. 0x80FF0000
        // gives 128, so TRANSLUCENT.
        final int colorAlpha = color >>> 24;
        if (colorAlpha == 255) {
            return PixelFormat.OPAQUE;
        } else if (colorAlpha == 0) {
            return TRANSPARENT;
        } else {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * 获取设备屏幕原始的高，横竖屏切换时，会有变化，对于平板，由于有虚拟按键的存在，该结果与操作系统无直接关系
     *
     * @param context 容器
     * @return 屏幕高度单位:px
     */
    public static int getOriginScreenHeight(Context context) {
        if (context != null) {
            // Overwrites the height cache shared with getScreenHeight and getScreenWidth.
            mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            if (QAEnvironment.isApkDebugable()) {
                throw new QARuntimeException("Error Context is null When getScreenHeight");
            } else {
                FastLogUtils.e("Unexpected branch");
            }
        }
        return mScreenHeight;
    }

    /**
     * The real screen width in px, system bars included; -1 when it cannot be read.
     */
    public static int getRealScreenWidth(Context context) {
        // Any non-positive width, including 0, is reported as -1.
        int width = DisplayUtils.getRealMetrics(context).getWidth();
        return width > 0 ? width : -1;
    }

    /**
     * The real screen height in px, system bars included; -1 when it cannot be read.
     */
    public static int getRealScreenHeight(Context context) {
        int height = DisplayUtils.getRealMetrics(context).getHeight();
        return height > 0 ? height : -1;
    }

    public static int getOriginScreenWidth() {
        // Uses the application context held by QAEnvironment, so a null application takes the
        // null-context branch below.
        return getOriginScreenWidth(QAEnvironment.sApplication);
    }

    /**
     * 获取设备屏幕原始的宽，横竖屏切换时，会有变化，对于平板，由于有虚拟按键的存在，该结果与操作系统无直接关系
     *
     * @param context 容器
     * @return 屏幕宽度，单位:px
     */
    public static int getOriginScreenWidth(Context context) {
        if (context != null) {
            // Raw widthPixels, with no margin or shorter-side rule, stored in the same cache
            // getScreenWidth may have set to the shorter side.
            mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        } else {
            if (QAEnvironment.isApkDebugable()) {
                throw new QARuntimeException("Error Context is null When getScreenHeight");
            } else {
                FastLogUtils.e("Unexpected branch");
            }
        }
        return mScreenWidth;
    }

    /**
     * 获取应用页面view的实际高多少，单位px
     *
     * @param instanceId 应用对应的唯一id
     * @return 应用页面高，单位:px
     */
    public static int getQuickAppHeight(String instanceId) {
        QASDKInstance wxInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
        if (wxInstance == null) {
            // -3 marks an id with no live instance.
            return -3;
        }
        int height = wxInstance.getWeexHeight();
        // A negative height other than TRANSPARENT (-2) falls back to the screen height, e.g. -1
        // becomes getScreenHeight(); -2 is returned as is.
        return (height < 0 && height != TRANSPARENT) ? getScreenHeight(QAEnvironment.sApplication) : height;
    }

    /**
     * Get the quick app px by web px.
     *
     * @param instance qaSDKInstance
     * @param webPx px from weex measure function.
     * @return the actual px in screen
     */
    public static float getQuickAppPxByReal(QASDKInstance instance, float webPx) {
        // NaN passes through unchanged; a null instance uses a design width of 750.
        if (Float.isNaN(webPx)) {
            return webPx;
        }
        String designWidthTag;
        if (instance == null) {
            designWidthTag = "750";
        } else {
            designWidthTag = getDesignWidth(instance.getInstanceId());
        }
        if (isDeviceWidth(designWidthTag)) {
            return px2dip(webPx);
        }
        // A null tag (no design width set) or a non-numeric tag falls back to 750.
        int designWidthUint = toIntValue(designWidthTag, 750);
        // Screen px to design px with no rounding, e.g. 540 px at design width 750 and standard
        // width 1080 gives 375.
        return webPx * designWidthUint / getStandardWidth(instance);
    }

    /**
     * 获取应用页面view的实际宽多少，单位px
     *
     * @param instanceId 应用对应的唯一id
     * @return 应用页面宽度，单位:px
     */
    public static int getQuickAppWidth(String instanceId) {
        QASDKInstance wxInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
        if (wxInstance == null) {
            // Same -3 marker as getQuickAppHeight.
            return -3;
        }
        int width = wxInstance.getWeexWidth();
        // A negative width other than TRANSPARENT (-2) falls back to getScreenWidth, which applies
        // margins and the shorter-side rule.
        return (width < 0 && width != TRANSPARENT) ? getScreenWidth(QAEnvironment.sApplication) : width;
    }

    /**
     * Get the real px by web px.
     *
     * @param instance qaSDKInstance
     * @param webPx px from weex measure function.
     * @return the actual px in screen
     */
    public static float getRealPxByWidth(QASDKInstance instance, float webPx) {
        if (Float.isNaN(webPx)) {
            return webPx;
        }
        String designWidthTag;
        if (instance == null) {
            designWidthTag = "750";
        } else {
            designWidthTag = getDesignWidth(instance.getInstanceId());
        }
        if (isDeviceWidth(designWidthTag)) {
            return dip2px(webPx);
        }
        int desginWdith = toIntValue(designWidthTag, 750);
        // Design px to screen px, e.g. 100 at design width 750 and standard width 1080 gives 144.
        float result = webPx * getStandardWidth(instance) / desginWdith;
        // A result between 0.005 and 1 becomes 1 so a thin non-zero size does not round to 0;
        // results at or below 0.005 round to 0.
        if (result > 0.005 && result < 1) {
            return 1;
        }
        return Math.round(result);
    }

    /**
     * 获取屏幕刷新率
     *
     * @param context 上下文
     * @return 刷新率
     */
    public static double getRefreshRate(Context context) {
        // Needs a non-null context that provides the window service.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        return display.getRefreshRate();
    }

    /**
     * getRightLeftMarginValue
     *
     * @return int
     */
    public static int getRightLeftMarginValue() {
        return rightLeftMarginValue;
    }

    /**
     * 获取异形屏信息(挖空区域)，目前只有全面屏类手机上会有值
     *
     * @param context 上下文
     * @return 按照24上的值来定，若不是，则为空
     */
    public static List<Map<String, Integer>> getScreenCutOutZone(Context context) {
        // Only an Activity context can report a cutout; other contexts, and API levels below P,
        // get an empty list.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // left是左侧边缘的外延，top是顶部边缘(刘海)或者拐角处(挖孔)的外延，right是右侧边缘的外延，bottom是底部边缘的外延。
        List<Map<String, Integer>> result = new ArrayList<>();
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.P) || (activity == null)) {
            return result;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return result;
        }
        DisplayCutout displayCutout = null;
        try {
            // getRootWindowInsets returns null while the decor view is detached, which surfaces
            // here as the caught NullPointerException.
            displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
        } catch (NullPointerException e) {
            FastLogUtils.print2Ide(Log.ERROR, "Window insets null: view is detached");
            return result;
        }
        // Only the first bounding rect is used, so the list holds at most one map.
        if (displayCutout == null || displayCutout.getBoundingRects().size() <= 0) {
            return result;
        }
        DisplayUtils.ScreenMetrics metrics = DisplayUtils.getRealMetrics(context);
        Rect boundingRect = displayCutout.getBoundingRects().get(0);
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("left", boundingRect.left);
        map.put("top", boundingRect.top);
        // right and bottom are distances from the rect to the real screen edge, e.g. real width
        // 1080 and rect right 600 gives 480.
        map.put("right", metrics.getWidth() - boundingRect.right);
        map.put("bottom", metrics.getHeight() - boundingRect.bottom);
        result.add(map);
        return result;
    }

    /**
     * 获取屏幕密度
     *
     * @param context 容器
     * @return 获取屏幕密度，值为 0.75,1.0,1.5,2.0,3.0
     */
    public static float getScreenDensity(Context context) {
        if (context != null) {
            try {
                return context.getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                FastLogUtils.e("getScreenDensityDpi exception:" + e.getMessage());
            }
        }
        // The fallback density is 3 here, unlike the 2 used by dip2px and px2dip.
        return 3.0f;
    }

    /**
     * 获取应用实际屏幕高度
     *
     * @return 获取屏幕高度，单位：px
     */
    public static int getScreenHeight() {
        // Uses the application context; a null application throws in debug builds.
        return getScreenHeight(QAEnvironment.sApplication);
    }

    /**
     * 获取屏幕高度,由于在动态申请权限的过程中，可能会导致Context的内存被回收，从而在执行getScreenWdith时，参数为null，不细照顾此种特异情况
     *
     * @param context 容器
     * @return 屏幕高度，单位：px
     */
    public static int getScreenHeight(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            // Refreshes the shared height cache before returning it.
            mScreenHeight = resources.getDisplayMetrics().heightPixels;
            return mScreenHeight;
        } else {
            if (QAEnvironment.isApkDebugable()) {
                throw new QARuntimeException("Error Context is null When getScreenHeight");
            } else {
                FastLogUtils.e("Unexpected branch");
                return mScreenHeight;
            }
        }
    }

    /**
     * 获取应用实际屏幕宽度
     *
     * @return 获取屏幕宽度，单位：px
     */
    public static int getScreenWidth() {
        return getScreenWidth(QAEnvironment.sApplication);
    }

    /**
     * 获取屏幕宽度,由于在动态申请权限的过程中，可能会导致Context的内存被回收，从而在执行getScreenWdith时，参数为null，不细照顾此种特异情况
     *
     * @param context 容器
     * @return 屏幕宽度，单位：px
     */
    public static int getScreenWidth(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            // Both caches are refreshed from the same metrics before any adjustment.
            mScreenWidth = resources.getDisplayMetrics().widthPixels;
            mScreenHeight = resources.getDisplayMetrics().heightPixels;
            if (rightLeftMarginValue != 0) {
                // With a side margin, the width shrinks by both margins, the shorter-side rule is
                // skipped, and the cache keeps the raw width.
                return mScreenWidth - rightLeftMarginValue * 2;
            }
            AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
            if (appInfo == null || appInfo.getMinPlatformVersion() < MIN_PLATFORM_DESIGN_REAL_WIDTH) {
                // Reports the shorter side, e.g. 2400x1080 in landscape gives 1080; the cache
                // stores this reduced value.
                mScreenWidth = Math.min(mScreenHeight, mScreenWidth);
            }
            return mScreenWidth;
        } else {
            if (QAEnvironment.isApkDebugable()) {
                throw new QARuntimeException("Error Context is null When getScreenHeight");
            } else {
                FastLogUtils.e("Unexpected branch");
                return mScreenWidth;
            }
        }
    }

    /**
     * 受限模式下优先使用已设置的标准宽度；折叠屏正常态或无缓存页面优先使用窗口宽度；否则使用屏幕宽度
     *
     * @param instance qaSDKInstance
     * @return 标准宽度
     */
    public static int getStandardWidth(QASDKInstance instance) {
        PageConfig widgetInfo;
        FastSDKManager.RunMode runMode = FastSDKManager.getRunMode();
        // In RESTRICTION mode a positive mStandardWidth wins; otherwise the screen width is used.
        if (FastSDKManager.RunMode.RESTRICTION == runMode) {
            if (mStandardWidth > 0) {
                return mStandardWidth;
            }
        } else {
            widgetInfo = null;
            if (instance instanceof FastSDKInstance) {
                widgetInfo = ((FastSDKInstance) instance).getCardConfig();
            }
            // null dynamic view or fold pages:normal mode use page config window width.
            if ((SystemUtils.isFoldable() && SystemUtils.getFoldDisplayMode() == 1) || (widgetInfo != null
                    && widgetInfo.getCacheLevel() == 0)) {
                int width = getWindowWidth(instance);
                if (width > 0) {
                    return width;
                }
            }
        }
        // Fallback for every case above that found no positive width.
        return getScreenWidth(QAEnvironment.sApplication);
    }

    /**
     * getTopBottomMarginValue
     *
     * @return int
     */
    public static int getTopBottomMarginValue() {
        return topBottomMarginValue;
    }

    /**
     * 将当前屏幕上的px按设计尺寸换算为网页中的px
     *
     * @param webPx px from weex measure function.
     * @param instance instance qaSDKInstance
     * @return px in current screen
     */
    public static float getWebPxByWidth(QASDKInstance instance, float webPx) {
        // Values within about 0.005 of -2 return NaN instead of being scaled.
        if (webPx < -1.9999 && webPx > -2.005) {
            return Float.NaN;
        }
        String designWidthTag;
        if (instance == null) {
            designWidthTag = "750";
        } else {
            designWidthTag = getDesignWidth(instance.getInstanceId());
        }
        if (isDeviceWidth(designWidthTag)) {
            return px2dip(webPx);
        }
        final int designWidth = toIntValue(designWidthTag, 750);
        // Screen px to design px, e.g. 1080 at design width 750 and standard width 1080 gives 750.
        float result = webPx * designWidth / getStandardWidth(instance);
        // Same rounding as getRealPxByWidth: results between 0.005 and 1 become 1, anything else
        // is rounded.
        if (result > 0.005 && result < 1) {
            return 1;
        }
        return Math.round(result);
    }

    /**
     * getWebPxByWidth2
     *
     * @param instance instance
     * @param webPx webPx
     * @return float
     */
    public static float getWebPxByWidth2(QASDKInstance instance, float webPx) {
        String designWidthTag;
        if (instance == null) {
            designWidthTag = "750";
        } else {
            designWidthTag = getDesignWidth(instance.getInstanceId());
        }
        if (isDeviceWidth(designWidthTag)) {
            return dip2px(webPx);
        }
        final int designWidth = toIntValue(designWidthTag, 750);
        // Scales design px to screen px like getRealPxByWidth, but without the NaN check, the
        // minimum of 1 or rounding, e.g. 75 at 1080/750 gives 108.
        return getStandardWidth(instance) * webPx / designWidth;
    }

    private static int getWindowWidth(QASDKInstance instance) {
        if (instance != null) {
            // A weex width of 1 or less falls back to the view width for a FastSDKInstance;
            // getStandardWidth uses the result only when it is positive.
            int width = instance.getWeexWidth();
            if (width <= 1 && instance instanceof FastSDKInstance) {
                width = ((FastSDKInstance) instance).getViewWidth();
            }
            return width;
        }
        return -1;
    }

    /**
     * hasWindowMargin
     *
     * @return boolean
     */
    public static boolean hasWindowMargin() {
        return rightLeftMarginValue != 0 || topBottomMarginValue != 0;
    }

    /**
     * 判断该实例设计尺寸是否为设备屏幕尺寸
     *
     * @param qaSDKInstance 实例
     * @return <code>false</code>表示开发者填写的数字
     */
    public static boolean isDesignWidthDevice(QASDKInstance qaSDKInstance) {
        if (qaSDKInstance == null) {
            return false;
        }
        // False for a null instance and for an unset or numeric design width.
        return isDeviceWidth(getDesignWidth(qaSDKInstance.getInstanceId()));
    }

    private static boolean isDeviceWidth(String designWdith) {
        // "device-width" and "-1" both select density-based conversion; null matches neither.
        return "device-width".equals(designWdith) || "-1".equals(designWdith);
    }

    /**
     * 将网页中接受到的RGBA的整数值转换为相乘后的整数值 当前Android只支持AARRGGBB模式的颜色变化，所以这里将颜色对应的alpha值乘上对应的RGB，表示对应颜色透明度的变化
     *
     * @param color 16进制色值
     * @param alpha 透明度
     * @return 计算后16进制色值
     */
    public static int multiplyColorAlpha(int color, int alpha) {
        if (alpha == 255) {
            return color;
        }
        if (alpha == 0) {
            // Alpha 0 clears the alpha byte and keeps RGB.
            return color & 0x00ffffff;
        }
        // Adding the top bit maps 0..255 onto 0..256 so that >> 8 acts as division by 256, e.g.
        // alpha 128 becomes 129, and color alpha 255 gives 255 * 129 >> 8, which is 128.
        alpha += alpha >> 7; // make it 0..256
        int colorAlpha = color >>> 24;
        colorAlpha = colorAlpha * alpha >> 8;
        return (colorAlpha << 24) | (color & 0x00ffffff);
    }

    private static void onDesignWidthChange(String instanceId, String oldWidth, String newWidth) {
        List<WeakReference<IDesignWidthChangeListener>> designWidthChangeListeners =
                DESIGN_WIDTH_LISTENERS.get(instanceId);
        if (designWidthChangeListeners == null) {
            return;
        }
        // Runs synchronously on the caller's thread, in registration order, dropping cleared
        // references as it goes.
        Iterator<WeakReference<IDesignWidthChangeListener>> iterator = designWidthChangeListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<IDesignWidthChangeListener> weakReference = iterator.next();
            if (weakReference == null || weakReference.get() == null) {
                iterator.remove();
                continue;
            }
            weakReference.get().onDesignWidthChange(oldWidth, newWidth);
        }
    }

    /**
     * Convert px to dip.
     *
     * @param pxValue px value
     * @return dip value
     */
    public static int px2dip(float pxValue) {
        float scale;
        try {
            scale = QAEnvironment.getApplication().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            FastLogUtils.e("[QAViewUtils] px2dip:", e.getMessage());
            scale = 2f;
        }
        // Same rounding as dip2px, e.g. 100 px at density 3 gives 33.33 + 0.5, which is 33 dip.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 注册设计尺寸变化监听
     *
     * @param instanceId qaSDKInstance getInstanceId
     * @param qaDesignWidthChangeListener qaDesignWidthChangeListener
     */
    public static void registerDesignWidthChangeEvent(String instanceId,
            IDesignWidthChangeListener qaDesignWidthChangeListener) {
        // A null or empty id is ignored, so no list is created for it.
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        List<WeakReference<IDesignWidthChangeListener>> designWidthChangeListeners =
                DESIGN_WIDTH_LISTENERS.get(instanceId);
        if (designWidthChangeListeners == null) {
            designWidthChangeListeners = new ArrayList<>();
            // The list is created even when the listener is null.
            DESIGN_WIDTH_LISTENERS.put(instanceId, designWidthChangeListeners);
        }
        if (qaDesignWidthChangeListener != null) {
            boolean metExistingListener = false;
            Iterator<WeakReference<IDesignWidthChangeListener>> iterator = designWidthChangeListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<IDesignWidthChangeListener> weakReference = iterator.next();
                IDesignWidthChangeListener listener = weakReference.get();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }
                // Duplicates are found by identity; a listener already present is not added again.
                if (qaDesignWidthChangeListener == weakReference.get()) {
                    metExistingListener = true;
                }
            }
            if (!metExistingListener) {
                designWidthChangeListeners.add(new WeakReference<>(qaDesignWidthChangeListener));
            }
        }
    }

    /**
     * removeDesignWidth
     *
     * @param instanceId instanceId
     */
    public static void removeDesignWidth(String instanceId) {
        // Clears all slots for the id without notifying listeners and leaves the listener list in
        // place.
        DESIGN_WIDTH_MAP.remove(instanceId);
    }

    /**
     * set backgroud drawable
     *
     * @param view View
     * @param drawable Drawable
     */
    public static void setBackGround(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * setDesignWidth
     *
     * @param instanceId instanceId
     * @param type type
     * @param designWidth designWidth
     */
    public static void setDesignWidth(String instanceId, EDesignWidthType type, String designWidth) {
        // The effective value is read before the write so the change test below compares effective
        // values rather than the single slot.
        String oldDesignWidth = getDesignWidth(instanceId);
        String[] designWidthArray = DESIGN_WIDTH_MAP.get(instanceId);
        if (designWidthArray == null) {// 需要分配新的Array大小
            designWidthArray = new String[EDesignWidthType.values().length];
            DESIGN_WIDTH_MAP.put(instanceId, designWidthArray);
        }
        // Writing null clears the slot and exposes the next lower non-null slot.
        designWidthArray[type.type] = designWidth;
        final String newDesignWidth = getDesignWidth(instanceId);
        // Only a change in the effective value reacts; e.g. setting GLOBAL_CONFIG while PAGE_ROOT
        // is set does nothing more.
        if (!TextUtils.equals(oldDesignWidth, newDesignWidth)) {
            // Sizes and the instance are captured now on the calling thread; the instance is held
            // weakly until the posted task runs.
            final int screenWidth = getQuickAppWidth(instanceId);
            final int screenHeight = getQuickAppHeight(instanceId);
            final WeakReference<QASDKInstance> sdkInstance =
                    new WeakReference<>(QASDKManager.getInstance().getSDKInstance(instanceId));
            // The media-query update runs later on the main looper, so the listeners called below
            // always run before it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MediaQueryUtils.viewSizeChanged(screenWidth, screenHeight, false, sdkInstance);
                }
            });
            onDesignWidthChange(instanceId, oldDesignWidth, newDesignWidth);
        }
    }

    /**
     * setRightLeftMarginValue
     *
     * @param marginValue marginValue
     */
    public static void setRightLeftMarginValue(int marginValue) {
        QAViewUtils.rightLeftMarginValue = marginValue;
    }

    /**
     * 设置标准宽度
     *
     * @param standardWidth 标准宽度
     */
    public static void setStandardWidth(int standardWidth) {
        // Read only in RESTRICTION run mode; a value of 0 or less makes getStandardWidth use the
        // screen width.
        mStandardWidth = standardWidth;
    }

    /**
     * setTopBottomMarginValue
     *
     * @param marginValue marginValue
     */
    public static void setTopBottomMarginValue(int marginValue) {
        QAViewUtils.topBottomMarginValue = marginValue;
    }

    /**
     * 将字符串转换为数值
     *
     * @param string 要转化的字符串
     * @param defaultValue 默认值
     * @return 解析后的int值
     */
    public static int toIntValue(String string, int defaultValue) {
        if (string == null) {
            return defaultValue;
        }
        try {
            // Any parse failure, e.g. "device-width", returns defaultValue rather than throwing.
            return Integer.parseInt(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 反注册事件
     *
     * @param instanceId instanceId
     * @param changeListener 监听器
     */
    public static void unRegisterDesignWidthChangeEvent(String instanceId, IDesignWidthChangeListener changeListener) {
        if (changeListener == null) {
            return;
        }
        List<WeakReference<IDesignWidthChangeListener>> designWidthChangeListeners = DESIGN_WIDTH_LISTENERS.get(
                instanceId);
        if (designWidthChangeListeners == null) {
            return;
        }
        // Removes only the first match and stops at once, so the list is not iterated after it
        // changes; cleared references are not pruned here.
        for (WeakReference<IDesignWidthChangeListener> listener : designWidthChangeListeners) {
            if (changeListener == listener.get()) {
                designWidthChangeListeners.remove(listener);
                break;
            }
        }
    }
}
