/*
 * Static helpers and constants for the location pages: coordinate bounds, JSON key names, a
 * location-type IntDef, fixed view ids for list rows and toolbar items, a dp-to-pixel conversion
 * and a light status bar setup for an Activity.
 */
package com.huawei.fastapp.api.module.geolocation.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;

import com.huawei.fastapp.sdk.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LocationUtils {
    /**
     * LOG TAG
     */
    public static final String TAG = "LocationModule";

    /**
     * Longitude bounds in degrees, -180 to 180; the latitude bounds below are -90 to 90.
     */
    public static final int LONGITUDE_MAX = 180;

    public static final int LONGITUDE_MIN = -180;

    public static final int LATITUDE_MAX = 90;

    public static final int LATITUDE_MIN = -90;

    /**
     * String keys for location data; the same literals, such as latitude and longitude, appear in
     * the result maps built elsewhere in this package.
     */
    public static final String KEY_TYPE = "type";

    public static final String KEY_LATITUDE = "latitude";

    public static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_SCALE = "scale";

    public static final String KEY_NAME = "name";

    public static final String KEY_ADDRESS = "address";

    public static final String KEY_COORD_TYPE = "coordType";

    public static final String KEY_DATA = "data";

    /**
     * Location type
     */
    @IntDef({LocationType.DEFAULT, LocationType.OPEN_LOCATION, LocationType.CHOOSE_LOCATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationType {
        /**
         * Current location
         */
        int DEFAULT = 0;
        /**
         * Open location
         */
        int OPEN_LOCATION = 1;
        /**
         * Choose location
         */
        int CHOOSE_LOCATION = 2;
    }

    /**
     * CustomResource
     */
    public interface CustomResource {
        /**
         * RECYCLER_VIEW_NAME_RES_ID
         */
        @SuppressLint("ResourceType")
        @IdRes
        int RECYCLER_VIEW_NAME_RES_ID = 1001;

        /**
         * RECYCLER_VIEW_ADDRESS_RES_ID
         */
        @SuppressLint("ResourceType")
        @IdRes
        int RECYCLER_VIEW_ADDRESS_RES_ID = 1002;

        /**
         * RECYCLER_VIEW_CHECK_RES_ID
         */
        @SuppressLint("ResourceType")
        @IdRes
        int RECYCLER_VIEW_CHECK_RES_ID = 1003;

        /**
         * TOOLBAR_SEARCH_RES_ID
         */
        @SuppressLint("ResourceType")
        @IdRes
        int TOOLBAR_SEARCH_RES_ID = 1004;

        /**
         * TOOLBAR_CONFIRM_RES_ID
         */
        @SuppressLint("ResourceType")
        @IdRes
        int TOOLBAR_CONFIRM_RES_ID = 1005;

        /**
         * TOOLBAR_EDIT_RES_ID
         */
        @SuppressLint("ResourceType")
        @IdRes
        int TOOLBAR_EDIT_RES_ID = 1006;

        /**
         * TOOLBAR_TITLE_RES_ID
         */
        @SuppressLint("ResourceType")
        @IdRes
        int TOOLBAR_TITLE_RES_ID = 1007;
    }

    /**
     * dp转px
     *
     * @param context  当前上下文环境
     * @param dpVal    dp值
     * @return int
     */
    public static int dp2px(Context context, final float dpVal) {
        // applyDimension multiplies by the display density, and the int cast truncates: 10 dp at
        // density 1.5 gives 15 px, while 3.3 dp gives 4.95 and so 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    /**
     * setStatusBar
     *
     * @param activity 当前Activity
     */
    public static void setStatusBar(Activity activity) {
        // Android版本5.0以上才支持改变状态栏背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Android 5.0 the window is left unchanged.
            Window window = activity.getWindow();
            // 浅色状态栏图标，并保持布局稳定
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The OR keeps the flags already set on the decor view and adds dark icons for a light
            // status bar, then adds layout-stable so content does not shift when the system bars
            // change.
            int visibility = window.getDecorView().getSystemUiVisibility() | flag;
            window.getDecorView().setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Drawing of the system bar background is enabled first so that setStatusBarColor
            // takes effect; the color comes from the emui_white resource.
            window.setStatusBarColor(window.getContext().getResources()
                    .getColor(R.color.emui_white));
        }
    }
}
