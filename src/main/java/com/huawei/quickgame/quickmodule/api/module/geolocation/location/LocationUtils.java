/*
 * Supplies the shared keys, coordinate bounds, location-type codes and fixed view IDs used by the
 * location screens, plus two UI helpers. These helpers are dp2px, which converts
 * density-independent sizes to whole pixels, and setStatusBar, which gives an activity's status
 * bar dark icons and a themed background colour. Everything is static and the class is final, so
 * callers use it without creating an instance.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;

import com.tortetia.litegames.ColorResources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LocationUtils {
    public static final String KEY_SCALE = "scale";

    public static final String KEY_NAME = "name";

    public static final String KEY_DATA = "data";

    public static final String KEY_COORD_TYPE = "coordType";

    public static final String KEY_ADDRESS = "address";

    public static final String KEY_TYPE = "type";

    public static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_LATITUDE = "latitude";

    /**
     * Latitude bounds in degrees, inclusive on both ends: -90 is the south pole and 90 the north
     * pole.
     */
    public static final int LATITUDE_MIN = -90;

    public static final int LATITUDE_MAX = 90;

    /**
     * Longitude bounds in degrees, inclusive on both ends, spanning -180 to 180 around the globe.
     */
    public static final int LONGITUDE_MIN = -180;

    public static final int LONGITUDE_MAX = 180;

    public static final String TAG = "LocationModule";


    /**
     * LocationType
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationType {
        /** 默认 */
        int DEFAULT = 0;
        /** 打开地图 */
        int OPEN_LOCATION = 1;
        /** 选择地图位置 */
        int CHOOSE_LOCATION = 2;
    }
    /**
     * View IDs fixed as plain integers 1001 to 1007 rather than generated resource IDs, so views
     * built in code can be found again by these constants.
     */
    public interface CustomResource {
        /**
         * The lint suppression is needed because a literal integer carries the IdRes annotation,
         * which lint would otherwise flag as not being a real resource.
         */
        @SuppressLint("ResourceType")
        @IdRes
        int RECYCLER_VIEW_NAME_RES_ID = 1001;
        @SuppressLint("ResourceType")
        @IdRes
        int RECYCLER_VIEW_ADDRESS_RES_ID = 1002;
        @SuppressLint("ResourceType")
        @IdRes
        int RECYCLER_VIEW_CHECK_RES_ID = 1003;
        @SuppressLint("ResourceType")
        @IdRes
        int TOOLBAR_SEARCH_RES_ID = 1004;
        @SuppressLint("ResourceType")
        @IdRes
        int TOOLBAR_CONFIRM_RES_ID = 1005;
        @SuppressLint("ResourceType")
        @IdRes
        int TOOLBAR_EDIT_RES_ID = 1006;
        @SuppressLint("ResourceType")
        @IdRes
        int TOOLBAR_TITLE_RES_ID = 1007;
    }


    /**
     * dp 转像素
     *
     * @param context 上下文
     * @param dpValue 值
     * @return 像素
     */
    public static int dp2px(Context context, float dpValue) {
        // The float result is cast to int, which truncates toward zero: at density 1.5, 10dp gives
        // 15px, but 0.5dp gives 0.75 and becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // OR-ing onto the current flags keeps any visibility flags already set and only adds
            // dark status-bar icons.
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // LAYOUT_STABLE is added together with the light flag so the content layout does not
            // jump when system bars change.
            window.getDecorView().setSystemUiVisibility(option | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //允许对状态栏单独设置颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(window.getContext().getResources().getColor(ColorResources.colorSecondary));
        }
    }
}
