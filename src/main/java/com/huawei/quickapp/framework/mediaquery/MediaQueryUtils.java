/*
 * Gathers display and theme state for the system.mediaquery feature and pushes it to the
 * JavaScript side when the view size or the system configuration changes. getStringObjectMap
 * builds a map of view width, height and aspect ratio, then getDeviceInfo adds the theme flag,
 * orientation, screen density, device size and access type into that same map. viewSizeChanged
 * sends the map both as a module method call and as an event on the root node, while
 * onConfigurationChanged sends only the dark-theme flag. Sizes switch from pixels to dp when the
 * instance's design width is device-width.
 */
package com.huawei.quickapp.framework.mediaquery;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.mediaquery.accesstype.AccessTypeManager;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * "system.mediaQuery"功能需要支持在系统显示配置发生变化时，上报新的值
 */
public class MediaQueryUtils {
    private static final String TAG = MediaQueryUtils.class.getSimpleName();
    private static final String VIEW_SIZE_CHANGED = "viewsizechanged";
    private static final String CONFIG_CHANGE = "onConfigurationChanged";
    private static final String THEMEMODE = "themeMode";
    private static final String MEDIA_QUERY = "system.mediaquery";
    private static final String MEDIA_QUERY_METHOD = "onSizeChanged";
    private static final String ORIENTATION = "orientation";
    private static final String RESOLUTION = "resolution";
    private static final String THEME = "systemTheme";
    private static final String ACCESSTYPE = "accessType";
    private static final String UNDEFINED = "undefined";
    private static final String PORTRAIT = "portrait";
    private static final String LANDSCAPE = "landscape";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String ASPECTRATIO = "aspectRatio";
    private static final String ISINIT = "isInit";
    private static final String DEVICEWIDTH = "deviceWidth";
    private static final String DEVICEHEIGHT = "deviceHeight";
    private static final String DEVICE_WIDTH = "device-width";
    /**
     * Alternate design-width value that isDeviceWidth treats the same as device-width.
     */
    private static final String DEVICE_WIDTH_OTHER = "-1";
    /**
     * Flag values reported under systemTheme: 1 for dark, 0 for light; light is also the fallback
     * on every failure path.
     */
    private static final int THEME_DARK = 1;
    private static final int THEME_LIGHT = 0;

    /**
     * 获取深色模式标记
     */
    private static int getDarkThemeFlag(Context context) {
        if (context == null) {
            return THEME_LIGHT;
        }

        // Above API level 28 the night-mode bits of the current configuration decide; on older
        // levels a system property read through SystemUtils decides. Any exception falls back to
        // light, so callers always get a value.
        try {
            int originTheme = 28;
            if (Build.VERSION.SDK_INT > originTheme) {
                return isQVersionDark(context);
            }
            return SystemUtils.isDarkThemeProperty() ? THEME_DARK : THEME_LIGHT;
        } catch (Exception e) {
            FastLogUtils.w(TAG, "read deep theme flag failed.");
            return THEME_LIGHT;
        }
    }

    /**
     * 获取设备信息并注入给开发者展示
     *
     * @param instance 实例
     * @param data     设备信息写入的对象
     */
    public static void getDeviceInfo(QASDKInstance instance, JSONObject data) {
        if (data == null) {
            QALogUtils.e(TAG, "data is null");
            return;
        }
        // Stays 0 when there is no instance or context, which matches neither portrait nor
        // landscape and so is reported as undefined; systemTheme is then not written at all.
        int orientation = 0;
        if (instance != null && instance.getContext() != null) {
            data.put(THEME, getDarkThemeFlag(instance.getContext()));
            orientation = instance.getContext().getResources().getConfiguration().orientation;
        }
        String val = orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT
                : orientation
                        == Configuration.ORIENTATION_LANDSCAPE ? LANDSCAPE
                        : UNDEFINED;

        data.put(ORIENTATION, val);

        // Device size comes from the application context's display metrics, not from the
        // instance's own context; if those are unavailable, resolution, deviceWidth and
        // deviceHeight are left out.
        DisplayMetrics displayMetrics = getDisplayMetrics(QAEnvironment.getApplication());

        if (displayMetrics != null) {
            int deviceWidth = displayMetrics.widthPixels;
            int deviceHeight = displayMetrics.heightPixels;
            data.put(RESOLUTION, displayMetrics.density);

            // Converts to dp only when the instance's design width is device-width or -1; this
            // lookup needs a non-null instance.
            if (isDeviceWidth(QAViewUtils.getDesignWidth(instance.getInstanceId()))) {
                deviceWidth = QAViewUtils.px2dip(deviceWidth);
                deviceHeight = QAViewUtils.px2dip(deviceHeight);

                final AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();

                // The unit key is added only when the running app declares a minimum platform
                // version of at least 1079, so other apps get the numbers without a unit.
                if (appInfo != null && appInfo.getMinPlatformVersion() >= 1079) {
                    data.put("unit", "dp");
                }
            }

            data.put(DEVICEWIDTH, deviceWidth);
            data.put(DEVICEHEIGHT, deviceHeight);
        }
        // Access type is written on every call that gets past the null-data check, even when the
        // instance or the metrics are missing.
        data.put(ACCESSTYPE, AccessTypeManager.getAccessTypeManager().getAccessType());
    }

    /**
     * 获取设备信息并注入给开发者展示
     *
     * @param instance 实例
     * @param data 设备信息写入的对象
     */
    public static void getDeviceInfo(QASDKInstance instance, Map<String, Object> data) {
        // Map overload with the same steps and keys as the JSONObject version, used by
        // getStringObjectMap; a change to one should be mirrored in the other.
        if (data == null) {
            QALogUtils.e(TAG, "data is null");
            return;
        }

        int orientation = 0;
        if (instance != null && instance.getContext() != null) {
            data.put(THEME, getDarkThemeFlag(instance.getContext()));
            orientation = instance.getContext().getResources().getConfiguration().orientation;
        }
        String val = orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT
                : (orientation
                        == Configuration.ORIENTATION_LANDSCAPE ? LANDSCAPE
                        : UNDEFINED);
        data.put(ORIENTATION, val);

        DisplayMetrics displayMetrics = getDisplayMetrics(QAEnvironment.getApplication());

        if (displayMetrics != null) {
            int deviceWidth = displayMetrics.widthPixels;
            int deviceHeight = displayMetrics.heightPixels;
            data.put(RESOLUTION, displayMetrics.density);

            if (isDeviceWidth(QAViewUtils.getDesignWidth(instance.getInstanceId()))) {
                deviceWidth = QAViewUtils.px2dip(deviceWidth);
                deviceHeight = QAViewUtils.px2dip(deviceHeight);

                final AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();

                if (appInfo != null && appInfo.getMinPlatformVersion() >= 1079) {
                    data.put("unit", "dp");
                }
            }

            data.put(DEVICEWIDTH, deviceWidth);
            data.put(DEVICEHEIGHT, deviceHeight);
        }
        data.put(ACCESSTYPE, AccessTypeManager.getAccessTypeManager().getAccessType());
    }

    /**
     * Returns null rather than throwing when the context or its resources are absent, and callers
     * treat that as no device size.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null || context.getResources() == null) {
            return null;
        }
        return context.getResources().getDisplayMetrics();
    }

    @NonNull
    public static Map<String, Object> getStringObjectMap(int width, int height, QASDKInstance instance) {
        final Map<String, Object> sizeChangeMap = new HashMap<>();

        // Width and height are converted before the aspect ratio is taken, so the ratio uses the
        // same units as the reported values.
        if (isDeviceWidth(QAViewUtils.getDesignWidth(instance.getInstanceId()))) {
            width = QAViewUtils.px2dip(width);
            height = QAViewUtils.px2dip(height);

            final AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();

            if (appInfo != null && appInfo.getMinPlatformVersion() >= 1079) {
                sizeChangeMap.put("unit", "dp");
            }
        }

        sizeChangeMap.put(WIDTH, width);
        sizeChangeMap.put(HEIGHT, height);
        // A zero height yields 1.0 instead of dividing by zero; otherwise, for example, width 360
        // and height 640 give 0.5625.
        sizeChangeMap.put(ASPECTRATIO, height == 0 ? 1.0f : width * 1.0f / height);

        // Device fields are merged into the same map, so it holds both the view size (width,
        // height) and the screen size (deviceWidth, deviceHeight).
        getDeviceInfo(instance, sizeChangeMap);
        return sizeChangeMap;
    }

    /**
     * True for the design-width strings device-width and -1; any other value, including null,
     * keeps sizes in pixels.
     */
    private static boolean isDeviceWidth(String designWidth) {
        return DEVICE_WIDTH.equals(designWidth) || DEVICE_WIDTH_OTHER.equals(designWidth);
    }

    /**
     * 根据系统夜间模式配置判断是否为深色主题
     *
     * @param context 上下文
     * @return THEME_DARK 或 THEME_LIGHT
     */
    private static int isQVersionDark(Context context) {
        if (context == null) {
            return THEME_LIGHT;
        }
        int isDark = THEME_LIGHT;
        // Masks uiMode down to its night bits; an undefined night mode reaches the default branch
        // and counts as light.
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO: {
                isDark = THEME_LIGHT;
                break;
            }
            case Configuration.UI_MODE_NIGHT_YES: {
                isDark = THEME_DARK;
                break;
            }
            default:
                break;
        }
        return isDark;
    }

    /**
     * 主题检测到变化时触发
     *
     * @param sdkInstance weex实例
     */
    public static void onConfigurationChanged(QASDKInstance sdkInstance) {

        if (sdkInstance == null || sdkInstance.getContext() == null) {
            QALogUtils.e(TAG, "onConfigurationChanged instance is null");
            return;
        }

        // Events are dispatched to the root component's ref, so without a root there is nowhere to
        // deliver them.
        QAComponent rootComp = sdkInstance.getRootComponent();

        if (rootComp == null) {
            QALogUtils.e(TAG, "onConfigurationChanged rootComp is null");
            return;
        }
        int isDark = getDarkThemeFlag(sdkInstance.getContext());
        JSONObject domChanges = new JSONObject();
        domChanges.put("type", THEMEMODE);

        // The event carries params with type themeMode, plus the systemTheme flag, 1 for dark or 0
        // for light.
        Map<String, Object> message = new HashMap<>();
        message.put("params", domChanges);
        message.put(THEME, isDark);
        QABridgeManager.getInstance().fireEventOnNode(sdkInstance.getInstanceId(), rootComp.getRef(),
                null, CONFIG_CHANGE, message, null);
    }

    /**
     * 主题检测到变化时触发
     *
     * @param sdkInstance weex实例
     */
    public static void onConfigurationChanged(WeakReference<QASDKInstance> sdkInstance) {
        // Unwraps the reference; a cleared reference gives null, which the other overload logs and
        // ignores.
        onConfigurationChanged(sdkInstance.get());
    }


    /**
     * view size changed handler.
     */
    public static void viewSizeChanged(int width, int height, boolean isInit
            , WeakReference<QASDKInstance> sdkInstance) {
        // The weak reference, the instance it holds and that instance's root component are checked
        // in turn, and the call is dropped with a log if any of them is missing.
        if (sdkInstance == null) {
            QALogUtils.e(TAG, "viewSizeChanged sdkInstance is null");
            return;
        }

        QASDKInstance instance = sdkInstance.get();

        if (instance == null) {
            QALogUtils.e(TAG, "viewSizeChanged instance is null");
            return;
        }

        QAComponent rootComp = instance.getRootComponent();

        if (rootComp == null) {
            QALogUtils.e(TAG, "viewSizeChanged rootComp is null");
            return;
        }

        Map<String, Object> sizeChangeMap = getStringObjectMap(width, height, instance);
        // isInit is added to the shared map so that both notifications below carry the caller's
        // flag.
        sizeChangeMap.put(ISINIT, isInit);

        // The map is wrapped as the single element of the argument array passed to the module
        // method.
        JSONArray domChanges = new JSONArray();
        domChanges.add(sizeChangeMap);

        //通知js 公用接口-向DSL层传递屏幕宽度发生变化事件
        QABridgeManager.getInstance().callModuleMethod(instance.getInstanceId(),
                MEDIA_QUERY, MEDIA_QUERY_METHOD, domChanges);

        //通知js
        QABridgeManager.getInstance().fireEventOnNode(instance.getInstanceId(),
                rootComp.getRef(), null, VIEW_SIZE_CHANGED, sizeChangeMap, null);
    }
}
