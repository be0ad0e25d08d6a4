/*
 * Maps a parsed color to a substitute color for dark or light display. getAdaptedColor parses the
 * requested color and, on first use, fills darkColorMap and the three brand-color fields. It then
 * branches on the SDK level and the context's night-mode flag. In night mode it looks the color up
 * in darkColorMap and keeps the color itself when there is no entry; otherwise it returns the
 * color unchanged. On devices that pass isHonorDevice, the single brandColor value is swapped for
 * darkBrandColor or lightBrandColor before any table lookup, and setColorAutoConvert turns all
 * substitution off.
 */
package com.huawei.fastapp.api.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.SparseIntArray;

import com.huawei.fastapp.utils.ResourceUtils;

/**
 * 深色模式颜色covert
 */
public class DarkColorMapUtil {

    // 存储深浅色颜色色值映射关系，若无对应色值，则默认使用浅色色值
    private final SparseIntArray darkColorMap = new SparseIntArray();

    // 颜色是否自动covert
    private boolean autoConvertEnabled = true;

    // 荣耀设备上需要替换的品牌色
    private int brandColor;

    // 荣耀品牌色(浅色模式)
    private int lightBrandColor;

    // 荣耀品牌色(深色模式)
    private int darkBrandColor;

    /**
     * Guards the one-time fill of darkColorMap and the brand fields; readers skip it once
     * darkColorMapReady is set.
     */
    private final Object mapLock = new Object();

    /**
     * Set once darkColorMap and the brand colors have been completely filled.
     */
    private volatile boolean darkColorMapReady;

    /**
     * 是否为夜间模式
     *
     * @param context context
     * @return dark mode
     */
    private boolean isNightMode(Context context) {
        // A null context counts as light mode, so getAdaptedColor then keeps colors unchanged
        // apart from the brand-color swap.
        if (context == null) {
            return false;
        }
        int nightModeFlags = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // Only the night bits of uiMode are compared, and the result is true only for
        // UI_MODE_NIGHT_YES; an undefined night setting yields false.
        return nightModeFlags != Configuration.UI_MODE_NIGHT_NO
                && nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 是否有深色映射表，有-true， 没有-false
     *
     * @return dark mode color map
     */
    private boolean hasDarkColorMap() {
        // An empty map means initDarkColorMap has not yet run.
        return darkColorMap.size() != 0;
    }

    /**
     * 初始化深色模式色值映射表
     */
    private void initDarkColorMap() {
        // Keys and values are ints from ResourceUtils.parseColor, so a lookup hits only when the
        // requested color parses to exactly the same ARGB value. Several light shades share one
        // dark value; for example, both #0A59F7 and #007DFF become #5291FF.
        darkColorMap.put(ResourceUtils.parseColor("rgba(0,0,0,0.9)"),
                ResourceUtils.parseColor("rgba(255,255,255,0.86)"));
        darkColorMap.put(ResourceUtils.parseColor("#1A1A1A"),
                ResourceUtils.parseColor("rgba(255,255,255,0.86)"));

        darkColorMap.put(ResourceUtils.parseColor("rgba(0,0,0,0.6)"),
                ResourceUtils.parseColor("rgba(255,255,255,0.6)"));
        darkColorMap.put(ResourceUtils.parseColor("#666666"),
                ResourceUtils.parseColor("rgba(255,255,255,0.6)"));

        darkColorMap.put(ResourceUtils.parseColor("rgba(0,0,0,0.38)"),
                ResourceUtils.parseColor("rgba(255,255,255,0.4)"));
        darkColorMap.put(ResourceUtils.parseColor("#B3B3B3"),
                ResourceUtils.parseColor("rgba(255,255,255,0.4)"));
        darkColorMap.put(ResourceUtils.parseColor("rgba(0,0,0,0.4)"),
                ResourceUtils.parseColor("rgba(255,255,255,0.4)"));

        darkColorMap.put(ResourceUtils.parseColor("#0A59F7"),
                ResourceUtils.parseColor("#5291FF"));
        darkColorMap.put(ResourceUtils.parseColor("#007DFF"),
                ResourceUtils.parseColor("#5291FF"));
        darkColorMap.put(ResourceUtils.parseColor("#64BB5C"),
                ResourceUtils.parseColor("#5BA854"));
        darkColorMap.put(ResourceUtils.parseColor("#41BA41"),
                ResourceUtils.parseColor("#5BA854"));
        darkColorMap.put(ResourceUtils.parseColor("#E84026"),
                ResourceUtils.parseColor("#D94838"));
        darkColorMap.put(ResourceUtils.parseColor("#FA2A2D"),
                ResourceUtils.parseColor("#D94838"));
        darkColorMap.put(ResourceUtils.parseColor("#ED6F21"),
                ResourceUtils.parseColor("#DB6B42"));
        darkColorMap.put(ResourceUtils.parseColor("#FF7500"),
                ResourceUtils.parseColor("#DB6B42"));
        darkColorMap.put(ResourceUtils.parseColor("#00AAEE"),
                ResourceUtils.parseColor("#007AAC"));
        darkColorMap.put(ResourceUtils.parseColor("#8CD600"),
                ResourceUtils.parseColor("#4E7800"));
        darkColorMap.put(ResourceUtils.parseColor("#FFBF00"),
                ResourceUtils.parseColor("#8C6800"));

        // brandColor equals the #0A59F7 map key, so on devices passing isHonorDevice the brand
        // swap in getAdaptedColor takes precedence over that map entry.
        brandColor = ResourceUtils.parseColor("#0A59F7");
        lightBrandColor = ResourceUtils.parseColor("#256FFF");
        darkBrandColor = ResourceUtils.parseColor("#3F97E9");
    }

    /**
     * 是否为荣耀设备
     *
     * @return 是否为荣耀设备
     */
    private boolean isHonorDevice() {
        return "honor".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 是否大于android 28
     *
     * @return 是否大于android 28
     */
    private boolean isSdkAbove28() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 得到当前颜色适配的色值
     *
     * @param context context
     * @param name 需要适配的颜色
     * @param defaultColor 默认色值
     * @return 适配之后的color
     */
    public int getAdaptedColor(Context context, String name, int defaultColor) {
        // With auto convert off, the parsed color is returned as is, skipping both the map and the
        // brand swap.
        int color = ResourceUtils.parseColor(name, defaultColor);
        if (!autoConvertEnabled) {
            return color;
        }
        // Double-checked fill: the volatile write of darkColorMapReady happens after the map and
        // brand fields are written under mapLock, so a thread that reads the flag as true also
        // sees the filled values.
        if (!darkColorMapReady) {
            synchronized (mapLock) {
                if (!hasDarkColorMap()) {
                    initDarkColorMap();
                }
                darkColorMapReady = true;
            }
        }
        // isSdkAbove28 is true from API 29 on; on older SDKs every color takes the light branch.
        // Example in night mode on API 29: #007DFF becomes #5291FF, while an unmapped color such
        // as #123456 comes back unchanged.
        if (isSdkAbove28() && isNightMode(context)) {
            if (isHonorDevice() && color == brandColor) {
                return darkBrandColor;
            }
            return darkColorMap.get(color, color);
        } else {
            if (isHonorDevice() && color == brandColor) {
                return lightBrandColor;
            }
            return color;
        }
    }

    /**
     * 得到当前颜色适配的色值
     *
     * @param context context
     * @param name 需要适配的颜色
     * @param defaultColorName 默认色值字符串
     * @return 适配之后的color
     */
    public int getAdaptedColorByName(Context context, String name, String defaultColorName) {
        return getAdaptedColor(context, name, ResourceUtils.parseColor(defaultColorName));
    }

    /**
     * 设置color是否自动covert
     *
     * @param colorAutoCovert 是否自动covert
     */
    public void setColorAutoConvert(boolean colorAutoCovert) {
        this.autoConvertEnabled = colorAutoCovert;
    }
}
