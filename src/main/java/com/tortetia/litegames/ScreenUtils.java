package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 获取分辨率常用尺寸的类。
 * ScreenUtils
 *
 */
public class ScreenUtils {
    /**
     * Tag shared by every log line from this class, including the width and height fix-ups.
     */
    private static final String TAG3 = "ScreenUtils";

    /**
     * 获取栅格的最小宽度值
     * @param col 栅格系统，为空时新建
     * @param columnType 列的类型
     * @param context 上下文对象
     * @return 栅格的最小宽度值
     */
    public static int getMinColumnWidth(HwColumnSystem col, int columnType,
        Context context) {
        // A null col gets a new system of columnType, but a passed-in col keeps its own type and
        // columnType is ignored.
        if (null == col) {
            col = new HwColumnSystem(context, columnType);
        }
        // Refreshes against the context's current configuration so the width matches the present
        // screen and orientation.
        col.updateConfigation(context);
        return col.getMinColumnWidth();
    }

    /**
     * 获取特定列数的栅格宽度值
     * @param columnType 列的类型
     * @param context 上下文对象
     * @param columncount 列数
     * @return 栅格的宽度值
     */
    public static float getColumnWidth(int columnType, Context context, int columncount) {
        // A null context gives 0 instead of throwing, and so does getColumnCount.
        if (context == null) {
            return 0;
        }
        HwColumnSystem column = new HwColumnSystem(context);
        column.setColumnType(columnType);
        column.updateConfigation(context);
        return column.getColumnWidth(columncount);
    }

    /**
     * Gets HwColumnSystem's total columns count.
     * @param columnType columns type
     * @param context Context
     * @return HwColumnSystem total columns
     */
    public static int getColumnCount(int columnType, Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem column = new HwColumnSystem(context);
        column.setColumnType(columnType);
        column.updateConfigation(context);
        return column.getTotalColumnCount();
    }

    /**
     * Get android status bar height
     *
     * @param context Context
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // 获取状态栏高度的资源id
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework dimen is missing, so the app's own 48dp dimen
        // is used instead.
        if (resourceId > 0) {
            result = context.getResources()
                    .getDimensionPixelSize(resourceId);
        } else {
            result = context.getResources()
                    .getDimensionPixelSize(R.dimen.content_margin_48dp);
        }

        return result;
    }

    /**
     * The height left to a game that keeps the status bar visible: the given screen height less
     * the status bar height.
     *
     * @param screenHeight full screen height in pixels
     * @param context Context
     * @return int
     */
    public static int adjustHeight(int screenHeight, Context context) {
        return screenHeight - getStatusBarHeight(context);
    }

    /**
     * Get android navigation bar height
     *
     * @param context context
     * @return int
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("navigation_bar_height", "dimen", "android");
        // Same lookup as the status bar, falling back to the app's 72dp dimen when the framework
        // dimen is missing.
        if (resourceId > 0) {
            result = context.getResources()
                    .getDimensionPixelSize(resourceId);
        } else {
            result = context.getResources()
                    .getDimensionPixelSize(R.dimen.content_margin_72dp);
        }

        return result;
    }

    /**
     * judge is landscape
     *
     * @param context context
     * @return boolean
     */
    public static boolean isLandscape(Context context) {
        Resources rs = context.getResources();
        Configuration configuration = rs.getConfiguration();
        // Only ORIENTATION_LANDSCAPE counts, so portrait, square and undefined all return false.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * judge has navigation bar
     *
     * @param context context
     * @return boolean
     */
    public static boolean hasNavigationBar(Context context) {
        int totalHeight = getScreenWidth(context);
        int contentHeight = getScreenHeight(context);
        int statusBarHeight = getStatusBarHeight(context);
        boolean isLandscape = isLandscape(context);
        if (isLandscape) {
            if ((totalHeight - contentHeight) > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if ((totalHeight - contentHeight - statusBarHeight) > 0) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * get screen height
     *
     * @param context context
     * @return int
     */
    public static int getScreenHeight(Context context) {
        // 获取屏幕分辨率
        DisplayMetrics dm = getDisplayMetrics(context);
        // Display.getMetrics gives the app's usable area, which can be smaller than getScreenSize
        // when system bars are excluded.
        int heightPixels = dm.heightPixels;
        return heightPixels;
    }

    /**
     * 获取栅格的边界值（页面边距值）
     *
     *
     * @param context 上下文对象
     * @return 栅格的宽度值
     */
    public static int getColumnMargin(Context context) {
        int columnMargin;
        int columnWidthMinimum = 0;
        // Uses column type 3. With 4 or 8 total columns the margin is the width of 4 columns, with
        // 12 it is 6 columns, and any other count uses the minimum column width.
        int column = getColumnCount(3, context);
        switch (column) {
            case 4 :
            case 8 :
                columnWidthMinimum = (int) (ScreenUtils.getColumnWidth(
                        3, context, 4));
                break;
            case 12 :
                columnWidthMinimum = (int) (ScreenUtils.getColumnWidth(
                        3, context, 6));
                break;
            default :
                columnWidthMinimum = getMinColumnWidth(null, 3,
                        context);
        }
        columnMargin = columnWidthMinimum;
        return columnMargin;
    }

    /**
     * 按DisplayMetrics的方向修正宽高的顺序
     *
     * @param context 上下文对象
     * @param wh int[]
     */
    private static void fixWidthHeight(Context context, int[] wh) {
        // Swaps wh in place when its orientation disagrees with DisplayMetrics. For example, raw
        // {1080, 2340} against metrics of 2340x1080 becomes {2340, 1080}. Equal sides count as
        // portrait because the test is strict.
        DisplayMetrics displayMetrics = getDisplayMetrics(context);

        FastLogUtils.i(TAG3, "Start fix WH: " + Arrays.toString(wh)
                + " by DisplayMetrics: " + displayMetrics.widthPixels + ", "
                + displayMetrics.heightPixels);
        // 宽高数组是否为横向
        boolean curDirectionIsLandscape = wh[0] > wh[1];
        // DisplayMetrics是否为横向
        boolean commonDirectionIsLandscape =
                displayMetrics.widthPixels > displayMetrics.heightPixels;
        if (curDirectionIsLandscape == commonDirectionIsLandscape) {
            return;
        } else {
            // 方向不一致时交换WH的值
            int tmp = wh[0];
            wh[0] = wh[1];
            wh[1] = tmp;
            FastLogUtils.i(TAG3, "Fixed WH to: " + Arrays.toString(wh));
        }
    }

    /**
     * get the full screen height, i.e. the second item of {@link #getScreenSize(Context)}
     *
     * @param context 上下文对象
     * @return int
     */
    public static int getScreenWidth(@NonNull Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * get display metrics
     *
     * @param context 上下文对象
     * @return DisplayMetrics
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // A null context gives all-zero metrics, which getScreenHeight passes on as 0.
        if (context == null) {
            return dm;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;
    }

    /**
     * Returns a {@link DisplayMetrics} with attributes from the full display
     * including the insets and other device features such as holes or bangs.
     */
    private static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context == null) {
            return displayMetrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // On any reflection failure the error is logged and the metrics come back unfilled, with
        // zero sizes.
        try {
            Class<?> clzDisplay = Class.forName("android.view.Display");
            Method method = clzDisplay.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
        } catch (Exception e) {
            FastLogUtils.w(TAG3, "get full display metrics error!", e);
        }

        return displayMetrics;
    }

    /**
     * Only call this on API 30 or higher, which getScreenSizeRaw checks before calling.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static WindowMetrics getMaximumWindowMetrics2(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getMaximumWindowMetrics();
    }

    private static int[] getScreenSizeRaw(Context context) {
        // 系统版本API >= 30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = getMaximumWindowMetrics2(context);
            // 获取屏幕宽高
            Rect rect = metrics.getBounds();
            return new int[] {rect.width(), rect.height()};
        } else {
            DisplayMetrics metrics = getRealDisplayMetrics(context);
            return new int[] {metrics.widthPixels, metrics.heightPixels};
        }
    }

    /**
     * get screen size
     *
     * @param context 上下文对象
     * @return int[], [0] is width, [1] is height
     */
    @NonNull
    public static int[] getScreenSize(Context context) {
        // {width, height}
        int[] wh = getScreenSizeRaw(context);
        // 做屏幕分辨率错误的修复
        fixWidthHeight(context, wh);
        return wh;
    }
}
