/*
 * Extends the base device info with fields for the web view layer. getDeviceInfo first takes the
 * map built by the base class, then getDeviceInfoForWeb writes font size, navigation bar height,
 * screen metrics, language, permission flags, radio states and the safe area into that same map.
 * getDeviceVersion separately returns fixed version values.
 */
package com.huawei.fastapp.webapp.module.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import com.huawei.fastapp.api.module.DeviceModule;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.Page;
import com.huawei.quickapp.framework.annotation.JSMethod;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The WebView JavaScript device manage plus feature.
 */
public class DeviceModulePlus extends DeviceModule {

    /**
     * Font size reported when no current page can be reached.
     */
    private static final int DEFAULT_FONT_SIZE = 16;

    /**
     * Reports false on devices without a Bluetooth adapter, where getDefaultAdapter returns null.
     */
    private boolean bluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * Below API 23 there are no runtime permissions, so this returns true; from API 23 on it
     * depends on the current grant.
     */
    @SuppressLint("WrongConstant")
    private boolean checkPermission(Context context, String permission) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                || PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Mutates and returns the map it is given, so keys already set by the base class with the same
     * name are overwritten. navigationBarHeight is written only when a current page exists, and is
     * 0 if that page has no navigation bar view.
     */
    private Map<String, Object> getDeviceInfoForWeb(Context context, Map<String, Object> result) {
        Integer fontSizeSetting = DEFAULT_FONT_SIZE;
        // Never set to true here. The same false is reported for the album flag and the three
        // notification detail flags below.
        Boolean albumAuthorized = false;

        if (mWXSDKInstance instanceof AppInstance) {
            Page currentPage = ((AppInstance) mWXSDKInstance).getPageManager().getCurrentPage();
            if (currentPage != null) {
                result.put("fontSizeSetting", currentPage.getCurrentRootView().getPageWebView().getDefaultFontSize());
                result.put("navigationBarHeight",
                        currentPage.getNavigationBarView() != null ? currentPage.getNavigationBarView().getHeight() : 0);
            } else {
                result.put("fontSizeSetting", fontSizeSetting);
            }
        } else {
            result.put("fontSizeSetting", fontSizeSetting);
        }

        // pixel
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // Real metrics include system decoration areas. If no WindowManager is available, every
        // metric stays 0.
        result.put("screenHeight", displayMetrics.heightPixels);

        // density
        result.put("devicePixelRatio", displayMetrics.density);
        // language
        result.put("language", getLanguage(context));

        result.put("albumAuthorized", albumAuthorized);
        // Each of these flags reflects one runtime permission. For location, only the coarse one
        // is checked.
        result.put("cameraAuthorized",
                checkPermission(context, "android.permission.CAMERA"));
        result.put("locationAuthorized",
                checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION"));
        result.put("microphoneAuthorized",
                checkPermission(context, "android.permission.RECORD_AUDIO"));
        // Whether notifications are enabled for the app as a whole.
        result.put("notificationAuthorized",
                NotificationManagerCompat.from(context).areNotificationsEnabled());
        result.put("notificationAlertAuthorized", albumAuthorized);
        result.put("notificationBadgeAuthorized", albumAuthorized);
        result.put("notificationSoundAuthorized", albumAuthorized);
        result.put("bluetoothEnabled", bluetoothEnable());
        result.put("locationEnabled", locationEnable(context));
        result.put("wifiEnabled", wifiEnable(context));

        // The rect is a frame in window coordinates, not a set of insets. Example: a frame of (0,
        // 72, 1080, 2200) gives safeAreaTop 72 and safeAreaBottom 2200. It is all zeros when the
        // context is not an Activity.
        Rect safeArea = getSafeArea(context);
        result.put("safeAreaLeft", safeArea.left);
        result.put("safeAreaTop", safeArea.top);
        result.put("safeAreaRight", safeArea.right);
        result.put("safeAreaBottom", safeArea.bottom);

        return result;
    }

    /**
     * getRealMetrics fills dm in place. Without a window service, the fresh DisplayMetrics is
     * returned unchanged.
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
        if (windowService != null && windowService instanceof WindowManager) {
            WindowManager windowManager = (WindowManager) windowService;
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getRealMetrics(dm);
        }
        return dm;
    }

    /**
     * Joins the language and country with an underscore. For example, zh and CN give "zh_CN",
     * while an empty country gives "en_".
     */
    private String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        StringBuilder language = new StringBuilder();
        language.append(locale.getLanguage()).append("_").append(locale.getCountry());
        return language.toString();
    }

    @NonNull
    private Rect getSafeArea(Context context) {
        Rect rect = new Rect(0, 0, 0, 0);
        // Only an Activity has a window whose visible frame can be read.
        if (!(context instanceof Activity)) {
            return rect;
        }
        Activity activity = (Activity) context;
        View rootView = activity.getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * Enabled if either the GPS or the network provider is on. A missing location service counts
     * as disabled.
     */
    private boolean locationEnable(Context context) {
        LocationManager locationManager = CommonUtils.checkedCast(context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE), LocationManager.class, true);
        if (locationManager == null) {
            return false;
        }
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsProvider || networkProvider;
    }

    /**
     * A missing Wi-Fi service counts as disabled.
     */
    private boolean wifiEnable(Context context) {
        WifiManager wifiManager = CommonUtils.checkedCast(context.getApplicationContext().getSystemService(Context.WIFI_SERVICE), WifiManager.class, true);
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    @Override
    protected Map<String, Object> getDeviceInfo(Context context) {
        // Base fields first, so the web fields take precedence on shared keys.
        Map<String, Object> deviceInfo = super.getDeviceInfo(context);
        return getDeviceInfoForWeb(context, deviceInfo);
    }

    /**
     * Query device version information.
     *
     * @return update time and version
     */
    @JSMethod(promise = false, uiThread = false)
    public Map<String, Object> getDeviceVersion() {
        // Values are constant and do not depend on the device.
        Map<String, Object> versionInfo = new HashMap<>();
        versionInfo.put("updateTime", "2021-07-11 22:01:49");
        versionInfo.put("version", 1079);
        return versionInfo;
    }
}
