/*
 * Builds the device and window description handed to the game as a JSON string, with sizes
 * converted from pixels to density-independent units. getSystemInfo gathers device, locale and
 * engine data and divides the real display size and the renderer's window size by a pixel ratio.
 * It also adds the status bar height and a safe area. getSafeArea intersects the visible window
 * frame with the display-cutout insets from getDisplayCutoutInsets and scales the result by
 * getScreenDensity. A missing engine handle, activity, window manager, display or renderer, or a
 * JSONException, makes getSystemInfo return null instead of partial JSON.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.cocos.game.GameHandle;
import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SystemInfoUtil
 */
public final class SystemInfoUtil {
    private static final String TAG = "SystemInfoUtil";

    /**
     * Returns the display density scale from the context's resources, falling back to 3.0 when the
     * context is null or the read throws; getSystemInfo and getSafeArea both divide by this value.
     */
    public static double getScreenDensity(Context context) {
        if (context != null) {
            try {
                return context.getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                String msg = StringBuilders.newBuilder("getScreenDensityDpi exception:").append(e.getMessage()).toString();
                FastLogUtils.e(msg);
                return 3.0;
            }
        } else{
            return 3.0;
        }
    }

    /**
     * 获取运行时的部分系统信息
     *
     * @return json字符串
     */
    public static String getSystemInfo(Activity activity, int defaultPixelRatio) {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String system = StringBuilders.newBuilder("Android ").append(Build.VERSION.RELEASE).toString();
        // The caller's ratio is used unless the platform value fetched through JNI is at least
        // 1078, in which case the device density replaces it; for example, a default of 1 with
        // density 2.75 becomes 2.75.
        double pixelRatio = defaultPixelRatio;
        String language = Cocos2dxHelper.getCurrentLanguage();
        String region = Cocos2dxHelper.getCurrentCountry();
        String script = Cocos2dxHelper.getCurrentScript();
        int minSdkVersion = JNI.callMethodAndCast(Integer.class, "game.utils", "getMinPlatform");
        if (minSdkVersion >= 1078) {
            pixelRatio = getScreenDensity(activity);
        }

        // The null checks follow the order of use; the pixelRatio step above already called
        // getScreenDensity, which tolerates a null activity.
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            FastLogUtils.e(TAG, "uninitialized GameHandle");
            return null;
        }
        String coreVersion = gameHandle.getEngineVersion();
        if (activity == null) {
            FastLogUtils.e(TAG, "uninitialized activity");
            return null;
        }
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            FastLogUtils.e(TAG, "WindowManager no service");
            return null;
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        if (defaultDisplay == null) {
            FastLogUtils.e(TAG, "getDefaultDisplay fail");
            return null;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size without subtracting system decorations;
        // below API 17 only getMetrics is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            defaultDisplay.getMetrics(displayMetrics);
        }
        // Example: 1080 x 2400 pixels with pixelRatio 3 gives screenWidth 360 and screenHeight
        // 800.
        double screenWidth = displayMetrics.widthPixels / pixelRatio;
        double screenHeight = displayMetrics.heightPixels / pixelRatio;

        // 游戏上下文
        Cocos2dxActivity cocos2dxActivity = Cocos2dxHelper.getCocos2dxActivity();
        if (cocos2dxActivity == null) {
            FastLogUtils.e(TAG, "getRenderer failed");
            return null;
        }
        // 视图实例
        Cocos2dxRenderer renderer = cocos2dxActivity.j;
        if (renderer == null) {
            FastLogUtils.e(TAG, "getRenderer failed");
            return null;
        }
        // The window size comes from the renderer and is divided by the same pixelRatio as the
        // screen size.
        double windowWidth = renderer.c / pixelRatio;
        double windowHeight = renderer.d / pixelRatio;

        String version = Cocos2dxHelper.getVersion();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("brand", brand);
            jsonObject.put("model", model);
            jsonObject.put("pixelRatio", pixelRatio);
            jsonObject.put("screenWidth", screenWidth);
            jsonObject.put("screenHeight", screenHeight);
            jsonObject.put("windowWidth", windowWidth);
            jsonObject.put("windowHeight", windowHeight);
            jsonObject.put("language", language);
            jsonObject.put("region", region);
            jsonObject.put("script", script);
            // case sensitive
            jsonObject.put("coreVersion", coreVersion);
            // Both spellings carry the same engine version string.
            jsonObject.put("COREVersion", coreVersion);
            jsonObject.put("system", system);
            jsonObject.put("platform", "ANDROIDOS");
            jsonObject.put("version", version);

            // The JNI value arrives unscaled; with a platform value of at least 1078 it becomes 0
            // in a fullscreen window or is divided by the density, so 96 / 3 = 32. Otherwise it is
            // passed on unchanged.
            double statusBarHeight = JNI.callMethodAndCast(Integer.class, "game.utils", "getStatusBarHeight");
            if (minSdkVersion >= 1078) {
                boolean isFullscreen = (activity.getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if (isFullscreen) {
                    statusBarHeight = 0;
                } else {
                    statusBarHeight /= getScreenDensity(activity);
                }
            }
            jsonObject.put("statusBarHeight", statusBarHeight);
            // The safe area gets the real display size in pixels rather than the scaled values,
            // because getSafeArea does its own density division.
            JSONObject safeArea = SystemInfoUtil.getSafeArea(activity, displayMetrics.widthPixels, displayMetrics.heightPixels);
            String versionName = JNI.callMethodAndCast(String.class, "game.utils", "getVersionName");
            int versionCode = JNI.callMethodAndCast(Integer.class, "game.utils", "getVersionCode");
            jsonObject.put("platformVersionName", versionName);
            jsonObject.put("platformVersionCode", versionCode);
            jsonObject.put("safeArea", safeArea);
            // A JSONException from any of the puts skips this return and ends in the null below.
            return jsonObject.toString();
        } catch (JSONException e) {
            FastLogUtils.w(TAG, "json parse failed.", e);
        }
        return null;
    }

    /**
     * 获取safeArea
     *
     * @param context     context
     * @param screenWidth screen width of pixels
     * @param screenHeight screen height of pixels
     * @return JSONObject 内容 safeArea 对象
     */
    public static JSONObject getSafeArea(Context context, int screenWidth, int screenHeight) {
        // Contexts that are not activities get all six fields set to 0, since there is no window
        // to measure.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!(context instanceof Activity)) {
                jsonObject.put("bottom", 0);
                jsonObject.put("left", 0);
                jsonObject.put("right", 0);
                jsonObject.put("top", 0);
                jsonObject.put("height", 0);
                jsonObject.put("width", 0);
                return jsonObject;
            }

            // The visible frame leaves out system areas such as the status bar, and the cutout
            // insets shrink the full screen rectangle; the safe area is the intersection of the
            // two.
            View rootView = ((Activity) context).getWindow().getDecorView();
            Rect visibleRect = new Rect(0, 0, 0, 0);
            rootView.getWindowVisibleDisplayFrame(visibleRect);
            int[] cutOutInsets = getDisplayCutoutInsets(rootView);
            Rect safeArea = new Rect(cutOutInsets[0], cutOutInsets[1],
                screenWidth - cutOutInsets[2], screenHeight - cutOutInsets[3]);
            // Example: screen 1080 x 2400, visible frame (0, 80, 1080, 2400), top cutout inset
            // 100, density 3 gives left 0, top 100, right 1080 and bottom 2400. The JSON then
            // holds top 33.3, bottom 800, width 360 and height about 766.7.
            int left = Math.max(visibleRect.left, safeArea.left);
            int top = Math.max(visibleRect.top, safeArea.top);
            int right = Math.min(visibleRect.right, safeArea.right);
            int bottom = Math.min(visibleRect.bottom, safeArea.bottom);
            // Each edge and size is divided by the density separately, and each division calls
            // getScreenDensity again.
            jsonObject.put("bottom", bottom / getScreenDensity(context));
            jsonObject.put("left", left / getScreenDensity(context));
            jsonObject.put("right", right / getScreenDensity(context));
            jsonObject.put("top", top / getScreenDensity(context));
            jsonObject.put("height", (bottom - top) / getScreenDensity(context));
            jsonObject.put("width", (right - left) / getScreenDensity(context));
            return jsonObject;
        } catch (JSONException e) {
            FastLogUtils.w(TAG, "getSafeArea json failed.");
        }

        // After a JSONException the object is returned with whatever fields were set before the
        // failure.
        return jsonObject;
    }

    /**
     * Returns the left, top, right and bottom safe insets in pixels, in that order. All four stay
     * 0 before Android P, when root insets or the cutout are missing, or when the cutout has no
     * bounding rectangles.
     */
    public static int[] getDisplayCutoutInsets(View decorView) {
        int[] insets = new int[] {0, 0, 0, 0};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return insets;
        }
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        if (windowInsets == null) {
            return insets;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return insets;
        }
        List<Rect> boundingRects = displayCutout.getBoundingRects();
        if (boundingRects != null && boundingRects.size() > 0) {
            insets[0] = displayCutout.getSafeInsetLeft();
            insets[1] = displayCutout.getSafeInsetTop();
            insets[2] = displayCutout.getSafeInsetRight();
            insets[3] = displayCutout.getSafeInsetBottom();
        }
        return insets;
    }
}
