/*
 * Converts between pixel units, reads screen and status-bar sizes, and derives layout widths from
 * the HwColumnSystem column grid. Each column helper builds a new HwColumnSystem, sets a column
 * type, refreshes it against the given context and reads one metric. getManageAccountTipWidth and
 * getTopNoticeWidth choose a width by the total column count of type 3. The status-bar height is
 * looked up by reflection and cached in a static field, with 0 stored on failure.
 * getWelcomeContext wraps the application context so that its font scale is capped.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.lang.reflect.Field;

public class ScreenUtils {
    private static final String TAG = "ScreenUtils";

    /**
     * Upper limit applied to fontScale in getWelcomeContext: a system scale of 2.0 becomes 1.45,
     * while 1.15 stays as it is.
     */
    private static final float MAX_FLAOT_WINDOW_TEXT = 1.45f;
    private static final float COLUMN_COUNTS_MANAGE_ACCOUNT_TIP = 3.25f;

    private static final int COLUMN_COUNTS_4 = 4;
    private static final int COLUMN_COUNTS_8 = 8;
    private static final int COLUMN_COUNTS_12 = 12;
    /**
     * Sentinel for "height not looked up yet". Every outcome, including the 0 stored after a
     * failure, replaces it, so later calls skip the reflection.
     */
    private static final int STATUS_NO_INITED = -1;

    private static int statusBarHeight = STATUS_NO_INITED;


    public static int px2sp(Context context, float px) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to the nearest value for non-negative px. For
        // example, 40px at scaledDensity 3.0 is 13.33 + 0.5 = 13.83, which gives 13.
        return (int) (px / fontScale + 0.5F);
    }


    public static int dp2Px(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return dp2px(dp, displayMetrics.density);
    }

    private static int dp2px(int dp, float density) {
        // Rounds to the nearest value the same way: 10dp at density 2.75 is 27.5 + 0.5 = 28.0,
        // which gives 28px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }


    public static int getStatusBarHeight(Context context) {

        // After the first call the context is ignored, so a later caller whose resources differ
        // still gets the first cached value.
        if (statusBarHeight == STATUS_NO_INITED) {
            try {

                // Reads the resource id of status_bar_height from the framework's internal R$dimen
                // class by reflection, then converts it to pixels through this context's
                // resources.
                Class<?> cls = Class.forName("com.android.internal.R$dimen");
                Object obj = cls.newInstance();
                Field field = cls.getField("status_bar_height");
                int temp = (int) field.get(obj);
                statusBarHeight = context.getResources().getDimensionPixelSize(temp);

            } catch (ClassNotFoundException e) {
                statusBarHeight = 0;

                FastLogUtils.eF(TAG, "getStatusBarHeight ClassNotFoundException" + e.getMessage());
            } catch (InstantiationException e) {
                statusBarHeight = 0;

                FastLogUtils.eF(TAG, "getStatusBarHeight InstantiationException" + e.getMessage());
            } catch (IllegalAccessException e) {
                statusBarHeight = 0;

                FastLogUtils.eF(TAG, "getStatusBarHeight IllegalAccessException" + e.getMessage());
            } catch (NoSuchFieldException e) {
                statusBarHeight = 0;

                FastLogUtils.eF(TAG, "getStatusBarHeight NoSuchFieldException" + e.getMessage());
            } catch (Exception e) {
                statusBarHeight = 0;

                FastLogUtils.eF(TAG, "getStatusBarHeight Exception" + e.getMessage());
            }
        }
        return statusBarHeight;
    }


    public static ContextWrapper getWelcomeContext() {

        // Every getResources call clamps fontScale to at most 1.45 and applies the change with
        // updateConfiguration before returning. A new wrapper is created on each call of
        // getWelcomeContext.
        ContextWrapper contextWrapper = new ContextWrapper(ApplicationWrapper.getInstance().getContext()) {
            @Override
            public Resources getResources() {
                Resources resources = super.getResources();
                Configuration configuration = resources.getConfiguration();

                float fontScale = configuration.fontScale;
                fontScale = Math.min(fontScale, MAX_FLAOT_WINDOW_TEXT);
                configuration.fontScale = fontScale;

                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                return resources;
            }
        };
        return contextWrapper;
    }


    /**
     * Returns 0 for a null context. Otherwise it returns the column count that HwColumnSystem
     * reports for this type after refreshing against the context.
     */
    public static int getTotalColumnCount(int columnType, Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(columnType);
        columnSystem.updateConfigation(context);
        return columnSystem.getTotalColumnCount();
    }


    /**
     * When a system is passed in, columnType is ignored and that caller-owned object is refreshed
     * in place. A new system is built for columnType only when none is given.
     */
    public static int getColumnLayoutWidth(HwColumnSystem system, int columnType, Context context) {
        HwColumnSystem columnSystem = system;
        if (columnSystem == null) {
            columnSystem = new HwColumnSystem(context, columnType);
        }
        columnSystem.updateConfigation(context);
        return columnSystem.getMinColumnWidth();
    }

    public static int getManageAccountTipWidth(Context context) {
        int columnWidth = 0;
        int columnCounts = getTotalColumnCount(3, context);
        // On a 4- or 8-column grid the width is 3.25 single columns; on 12 columns it is the span
        // of 4 columns; on any other count it is the minimum column width.
        switch (columnCounts) {
            case COLUMN_COUNTS_4:
            case COLUMN_COUNTS_8:
                // Example: a single column of 100.0px gives (int)(325.0) = 325px.
                columnWidth = (int) (getColumnWidth(3, context, 1) * COLUMN_COUNTS_MANAGE_ACCOUNT_TIP);
                break;
            case COLUMN_COUNTS_12:
                columnWidth = (int) getColumnWidth(3, context, 4);
                break;
            default:
                columnWidth = getColumnLayoutWidth(null, 3, context);
                break;
        }
        return columnWidth;
    }


    public static int getTopNoticeWidth(Context context) {
        int columnWidth = 0;
        int columnCounts = getTotalColumnCount(3, context);
        // Same count-based choice as getManageAccountTipWidth but with wider spans: 4 columns on a
        // 4- or 8-column grid and 6 columns on 12.
        switch (columnCounts) {
            case COLUMN_COUNTS_4:
            case COLUMN_COUNTS_8:
                columnWidth = (int) getColumnWidth(3, context, 4);
                break;
            case COLUMN_COUNTS_12:
                columnWidth = (int) getColumnWidth(3, context, 6);
                break;
            default:
                columnWidth = getColumnLayoutWidth(null, 3, context);
                break;
        }
        return columnWidth;
    }


    /**
     * Returns the width HwColumnSystem reports for spanning count columns of this type, or 0 for a
     * null context. The callers above cast the result to int, dropping any fraction.
     */
    public static float getColumnWidth(int columnType, Context context, int count) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(columnType);
        columnSystem.updateConfigation(context);
        return columnSystem.getColumnWidth(count);
    }


    /**
     * Builds and configures a fresh column system on every call. A null context returns 0, which
     * callers cannot tell apart from a real zero margin.
     */
    public static int getMarginWidth(int columnType, Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(columnType);
        columnSystem.updateConfigation(context);
        return columnSystem.getMargin();
    }

    public static int getGutter(int columnType, Context context) {
        if (context == null) {
            return 0;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(columnType);
        columnSystem.updateConfigation(context);
        return columnSystem.getGutter();
    }
}
