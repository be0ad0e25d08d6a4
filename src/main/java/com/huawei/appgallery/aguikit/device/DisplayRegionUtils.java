/*
 * Reads the device's rounded-corner radii from a system property, converts each radius to the
 * inset its arc cuts into the screen, and combines them into a Rect of per-edge insets.
 * getRoundCornerRect turns that Rect to match a 90° or 270° display rotation and stores the result
 * in RoundCornerCache, which clearRoundCorner empties. Paths that return null leave the cache as
 * it was.
 */
package com.huawei.appgallery.aguikit.device;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.android.os.SystemPropertiesEx;
import com.tortetia.litegames.DeviceInfo2;
import com.huawei.appgallery.aguikit.AgUikitLogger;

/**
 * AppGallery显示区域工具类
 */
public class DisplayRegionUtils {
    /**
     * 圆角屏有效位数
     */
    private static final int CORNER_COUNT = 4;
    /**
     * The value is expected as four comma-separated radii in the order left-top, right-top,
     * left-bottom, right-bottom.
     */
    private static final String ROUND_CORNER_PROPERTY = "hw.config.roundcorner";
    private static final String SEPARATOR = ",";
    private static final String TAG = "HwDisplayRegionUtils";

    /**
     * 将圆角顶点值转换为RECT值中,圆角值的计算公式为:InsetValue=radiusOfArc*(1-cos(π/4))
     *
     * @param vertex 圆角顶点的值
     * @return 与RECT中的上下左右顶点所对应
     */
    private static int cornerInset(float vertex) {
        // A radius of 100 gives 100 × (1 − 0.7071) ≈ 29.29, which the cast truncates to 29.
        final double COS_45_ANGLE = 1.0 / Math.sqrt(2.0);
        return (int) (vertex * (1 - COS_45_ANGLE));
    }

    /**
     * AppGallery获取系统配置的圆角尺寸信息
     *
     * @param context 上下文，为空时返回null；旋转90°和270°时做相应处理
     * @return rect 圆角尺寸，返回为空表示没有配置
     */
    public static Rect getRoundCornerRect(Context context) {
        if (context == null) {
            return null;
        }
        // Devices reporting an EMUI SDK level below 21 are treated as having no corner
        // configuration.
        if (DeviceInfo2.getInstance().getEmuiSdkInt() < 21) {
            return null;
        }
        String roundCornerValue = SystemPropertiesEx.get(ROUND_CORNER_PROPERTY, "");
        AgUikitLogger.LOGGER.d(TAG, "this device config round corner value: " + roundCornerValue);
        if (TextUtils.isEmpty(roundCornerValue)) {
            return null;
        }
        // Anything other than exactly four entries counts as unconfigured; a non-numeric entry
        // makes Float.valueOf throw NumberFormatException out of this method.
        String[] arr = roundCornerValue.split(SEPARATOR);
        if (arr.length != CORNER_COUNT) {
            return null;
        }
        float leftTopCorner = Float.valueOf(arr[0]);
        float rightTopCorner = Float.valueOf(arr[1]);
        float leftBottomCorner = Float.valueOf(arr[2]);
        float rightBottomCorner = Float.valueOf(arr[3]);
        int leftTop = cornerInset(leftTopCorner);
        int rightTop = cornerInset(rightTopCorner);
        int leftBottom = cornerInset(leftBottomCorner);
        int rightBottom = cornerInset(rightBottomCorner);
        Rect roundRect = new Rect();
        // Each edge takes the larger inset of its two corners: radii 100,60,40,20 give insets
        // 29,17,11,5, hence top 29, left 29, right 17, bottom 11.
        if (leftTop > rightTop) {
            roundRect.top = leftTop;
        } else {
            roundRect.top = rightTop;
        }
        if (leftTop > leftBottom) {
            roundRect.left = leftTop;
        } else {
            roundRect.left = leftBottom;
        }
        if (rightTop > rightBottom) {
            roundRect.right = rightTop;
        } else {
            roundRect.right = rightBottom;
        }
        if (leftBottom > rightBottom) {
            roundRect.bottom = leftBottom;
        } else {
            roundRect.bottom = rightBottom;
        }
        // These snapshot the unrotated edges, because rotateRect overwrites the same Rect in
        // place.
        final int tempLeft = roundRect.left;
        final int tempRight = roundRect.right;
        final int tempTop = roundRect.top;
        final int tempBottom = roundRect.bottom;
        // At rotation 3 (270°), left takes the old bottom, top the old left, right the old top and
        // bottom the old right. At rotation 1 (90°), left takes top, top takes right, right takes
        // bottom and bottom takes left. At 0° and 180° the rect is kept as is. In the example,
        // 270° yields left 11, top 29, right 29, bottom 17.
        if (3 == getRotation(context)) {
            AgUikitLogger.LOGGER.d(TAG, "ROTATION_270");
            roundRect = rotateRect(roundRect, tempBottom, tempLeft, tempTop, tempRight);
        } else if (1 == getRotation(context)) {
            AgUikitLogger.LOGGER.d(TAG, "ROTATION_90");
            roundRect = rotateRect(roundRect, tempTop, tempRight, tempBottom, tempLeft);
        }
        AgUikitLogger.LOGGER.d(TAG, "roundRect=" + roundRect);
        RoundCornerCache.getInstance()
                .setRoundRect(roundRect);
        return roundRect;
    }

    /**
     * 矩形顶点值处理函数
     *
     * @param r           要修改的矩形
     * @param left        新顶点左坐标
     * @param top         新顶点top坐标
     * @param right       新顶点right坐标
     * @param bottom      新顶点bottom坐标
     * @return 新矩形
     */
    private static Rect rotateRect(Rect r, int left, int top, int right, int bottom) {
        // This mutates and returns the same instance; a null rect is passed back untouched.
        if (r != null) {
            r.left = left;
            r.top = top;
            r.right = right;
            r.bottom = bottom;
        }
        return r;
    }

    /**
     * AppGallery清除缓存的圆角
     */
    public static void clearRoundCorner() {
        RoundCornerCache.getInstance()
                .clearRoundRect();
    }

    /**
     * Falls back to ROTATION_0 when the context, window manager or display is missing, so no
     * rotation is applied.
     */
    private static int getRotation(Context context) {
        if (context == null) {
            return Surface.ROTATION_0;
        }
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return Surface.ROTATION_0;
        }
        final Display display = wm.getDefaultDisplay();
        return display != null ? display.getRotation() : Surface.ROTATION_0;
    }
}
