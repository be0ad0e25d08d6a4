/*
 * Colors an activity's status and navigation bars from color resources and adjusts system-bar icon
 * and layout flags, with branches for particular devices. setActivityBarColors is the entry point:
 * it filters by API level and manufacturer, then setWindowBarColors applies each color whose
 * resource id is positive and follows each with an icon step for that bar. Two static flags,
 * computed once at class load from system properties and build strings, drive isDarkIconSupported,
 * which gates both setStatusBarDarkMode and updateNavigationBarIcons. setTransparentStatusBar is a
 * separate entry point that chooses between a translucent-status flag and a transparent color with
 * full-screen layout.
 */
package com.huawei.fastapp.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarColorUtil {

    private static final String TAG = "StatusBarColor";

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    private static final String KEY_MIUI_STATUS_BAR_DARK_MODE = "EXTRA_FLAG_STATUS_BAR_DARK_MODE";

    private static final String KEY_HW_TINT_CONFIG = "ro.config.hw_tint";

    private static final String KEY_GLOBAL_TINT_CONFIG = "msc.config.tint";

    /**
     * Read once at class load and true if either tint property reads true; setTransparentStatusBar
     * and isDarkIconSupported both use it, so a property changed later is not seen while the class
     * stays loaded.
     */
    private static boolean newHintEnabled = hasHwTintConfig();

    /**
     * Also fixed at class load from the brand or manufacturer string; it is used only by
     * isDarkIconSupported.
     */
    private static boolean huaweiDevice = isHuaweiBrand();

    @SuppressLint("ResourceType")
    private static void setWindowBarColors(@NonNull Window window,
        @ColorRes int statusBarColorResId, @ColorRes int navigationBarColorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Ids of 0 or less skip this bar, so a caller can color just one of the two.
            if (statusBarColorResId > 0) {
                // 取消设置透明状态栏，使 ContentView 内容不再覆盖状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Needed together with the cleared translucent flag; without it the window does
                // not draw the color passed to setStatusBarColor.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // 设置状态栏颜色
                window.setStatusBarColor(
                    window.getContext().getResources().getColor(statusBarColorResId));
                // This step sets the 0x10 bit for one manufacturer and the extra dark-mode flag on
                // the ROM detected by isMiuiRom; it never reads the color just set.
                applyStatusBarIconMode(window);
            }

            if (navigationBarColorResId > 0) {
                // 设置导航栏颜色
                window.setNavigationBarColor(
                    window.getContext().getResources().getColor(navigationBarColorResId));
                // Unlike the status bar step, this reads the color back from the window to choose
                // the icon mode.
                updateNavigationBarIcons(window);
            }
        }
    }

    /**
     * Maps the navigation bar color to a darkMode value: a color that ColorUtils judges dark gives
     * 1, which clears bit 0x10 in setStatusBarDarkMode, and a light one gives 0, which sets it.
     * Does nothing when isDarkIconSupported is false.
     */
    private static void updateNavigationBarIcons(Window window) {
        if (!isDarkIconSupported()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarDarkMode(window, ColorUtils.isDarkColor(window.getNavigationBarColor()) ? 1 : 0);
        }
    }

    /**
     * Sets status bar and navigation bar colors
     *
     * @param activity              The Activity whose status bar should be colored
     * @param statusBarColorResId   Color resource id of status bar
     * @param navBarColorResId      Color resource id of navigation bar
     */
    public static void setActivityBarColors(Activity activity, @ColorRes int statusBarColorResId,
        @ColorRes int navBarColorResId) {
        // Below API 21 the window has no bar color setters, so the call does nothing; a device
        // whose manufacturer matches the string below, ignoring case, is also left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // vivo devices are skipped
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("VIVO")) {
            return;
        }

        Window window = activity.getWindow();
        setWindowBarColors(window, statusBarColorResId, navBarColorResId);
    }

    private static void applyStatusBarIconMode(@NonNull Window window) {
        // Starts from the decor view's current flags and only adds to them, so flags set elsewhere
        // are kept.
        int flags = window.getDecorView().getSystemUiVisibility();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("OPPO")) {
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            flags |= 0x00000010;
        }

        window.getDecorView().setSystemUiVisibility(flags);

        // On other ROMs the reflective step is skipped.
        if (isMiuiRom()) {
            setMiuiStatusBarDarkMode(window);
        }

    }

    /**
     * 检查系统是否配置了 tint 属性。
     *
     * @return true：已配置；false：未配置
     */
    private static boolean hasHwTintConfig() {
        // The first property is checked, and the second only when the first reads false; a missing
        // property counts as false through the default.
        boolean result = SystemUtils.getBooleanProperty(KEY_HW_TINT_CONFIG, false);
        if (!result) {
            result = SystemUtils.getBooleanProperty(KEY_GLOBAL_TINT_CONFIG, false);
        }
        FastLogUtils.i(TAG, "isNewHint: " + result);
        return result;
    }

    /**
     * 检查系统属性是否有值
     *
     * @param property parameter
     * @return true if the system property is not empty; false otherwise
     */
    private static boolean hasSystemProperty(String property) {
        // A missing property and one set to an empty string both count as absent.
        boolean isPropertyEmpty = TextUtils.isEmpty(SystemUtils.getSystemProperty(property));
        return !isPropertyEmpty;
    }

    /**
     * 检查设备品牌是否是华为
     *
     * @return true：是华为的设备；false：不是华为的设备
     */
    private static boolean isHuaweiBrand() {
        // Brand is checked first and manufacturer only as a fallback, so a device matching either
        // string counts; both comparisons ignore case.
        String brand = Build.BRAND;
        boolean isHuawei = brand.equalsIgnoreCase("HUAWEI");
        FastLogUtils.i(TAG, "Brand: " + brand);
        if (isHuawei) {
            return true;
        }
        String manufacturer = Build.MANUFACTURER;
        isHuawei = manufacturer.equalsIgnoreCase("HUAWEI");
        FastLogUtils.i(TAG, "Manufacturer: " + manufacturer);
        return isHuawei;
    }

    /**
     * 检查设备是否是小米
     *
     * @return true：是小米的设备；false：不是小米的设备
     */
    private static boolean isMiuiRom() {
        // Any one of the three properties being non-empty is enough, and the lookups stop after
        // the first hit.
        boolean rst = hasSystemProperty(KEY_MIUI_VERSION_CODE);
        rst = rst || hasSystemProperty(KEY_MIUI_VERSION_NAME);
        rst = rst || hasSystemProperty(KEY_MIUI_INTERNAL_STORAGE);
        return rst;
    }

    public static boolean isDarkIconSupported() {
        // True on any device that does not match isHuaweiBrand; on a matching device, only when a
        // tint property was set.
        return newHintEnabled || !huaweiDevice ;
    }

    private static void setMiuiStatusBarDarkMode(@NonNull Window window) {
        Class<? extends Window> clazz = window.getClass();
        final String className = "android.view.MiuiWindowManager$LayoutParams";
        String errorInfo = "InvocationTargetException";

        try {
            Class<?> layoutParams = Class.forName(className);
            Field field = layoutParams.getField(KEY_MIUI_STATUS_BAR_DARK_MODE);
            // For a static field getInt ignores its argument, so passing the class object works.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            return;
        } catch (final ClassNotFoundException e) {
            errorInfo = "ClassNotFoundException";
        } catch (final NoSuchFieldException e) {
            errorInfo = "NoSuchFieldException";
        } catch (final IllegalAccessException e) {
            errorInfo = "IllegalAccessException";
        } catch (final NoSuchMethodException e) {
            errorInfo = "NoSuchMethodException";
        } catch (final InvocationTargetException e) {
            errorInfo = "InvocationTargetException";
        }
        // Reached only when one of the five caught exceptions occurs, since success returns early;
        // the log names the exception type and nothing is rethrown.
        FastLogUtils.i(TAG, errorInfo);
    }

    /**
     * 设置系统栏图标的深浅模式，仅在 API level 26 及以上生效。
     *
     * @param darkMode 1：深色模式；0：浅色模式
     * @param win      the window object
     */
    public static void setStatusBarDarkMode(Window win, int darkMode) {
        if (!StatusBarColorUtil.isDarkIconSupported()) {
            return;
        }

        // Only API 26 and above change anything. Value 1 clears bit 0x10 and 0 sets it, keeping
        // every other flag from the decor view; any other value is logged and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int systemUi;

            //深色模式
            if (darkMode == 1) {
                systemUi = win.getDecorView().getSystemUiVisibility() & ~(0x00000010);
            } else if (darkMode == 0) {
                //浅色模式
                systemUi = win.getDecorView().getSystemUiVisibility() | 0x00000010;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
                return;
            }
            win.getDecorView().setSystemUiVisibility(systemUi);
        }
    }

    /**
     * 设置沉浸式状态栏.
     */
    public static void setTransparentStatusBar(Window window) {
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Without a tint property the translucent flag is used and the method returns, even on API
        // 21 and above.
        if (!newHintEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }

        // Android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            // Full-screen layout lets content extend under the status bar, and the transparent
            // color then shows that content through it.
            int visibility = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(visibility);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
