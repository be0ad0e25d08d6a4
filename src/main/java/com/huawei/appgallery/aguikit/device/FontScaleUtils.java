/*
 * Checks whether the system font scale reaches fixed thresholds of 1.75, 2.0 and 3.2, and shrinks
 * button and text sizes at the highest one. Results are cached in a static map as "true" or
 * "false" strings, keyed by threshold name. The first check with a non-null context registers a
 * ComponentCallbacks on the application context. On any configuration change that callback empties
 * the cache, so the next check reads the font scale again.
 */
package com.huawei.appgallery.aguikit.device;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.DimenIds;

import java.util.HashMap;

public class FontScaleUtils {
    private static final HashMap<String, String> cache = new HashMap<>();
    private static ConfigurationListener configListener = null;

    static void resetCache() {
        clearCache();
    }

    private static void clearCache() {
        cache.clear();
    }

    private static float getFontScale(Context context) {
        return context.getApplicationContext().getResources().getConfiguration().fontScale;
    }

    // Cached results are dropped whenever the configuration changes
    private static boolean checkFontScale(Context context, String key, float flag) {
        // A null context answers false, without registering the listener or touching the cache.
        if (context == null) {
            return false;
        }
        // Registered at most once; the field is private and nothing in the class unregisters it.
        if (configListener == null) {
            configListener = new ConfigurationListener();
            context.getApplicationContext().registerComponentCallbacks(configListener);
        }

        // Boolean.parseBoolean does not throw, so a cached string yields true only when it is
        // "true" in any case.
        if (cache.containsKey(key) && !TextUtils.isEmpty(cache.get(key))) {
            try {
                return Boolean.parseBoolean(cache.get(key));
            } catch (Exception e) {
                AgUikitLogger.LOGGER.e("HwConfigurationUtils", "parseBoolean exception.");
                return false;
            }
        } else {
            return computeFontScale(context, key, flag);
        }
    }

    private static boolean computeFontScale(Context context, String key, float flag) {
        // Reaching the threshold exactly counts, so a scale of 1.75 makes isAgeAdapterMode true.
        boolean fontScale = Float.compare(getFontScale(context), flag) >= 0;
        cache.put(key, String.valueOf(fontScale));
        return fontScale;
    }

    public static boolean isAgeAdapterMode(Context context) {
        return checkFontScale(context, "font_scale_age_adapter_mode", 1.75F);
    }

    public static boolean isHugeLevel2(Context context) {
        return checkFontScale(context, "font_scale_huge_level_2", 2.0F);
    }

    public static boolean isHugeLevel3(Context context) {
        return checkFontScale(context, "font_scale_huge_level_3", 3.2F);
    }

    public static void applyHugeButtonStyle(Context context, HwButton button) {
        if (context == null || button == null) {
            AgUikitLogger.LOGGER.e("HwConfigurationUtils", "the context or button is null");
        } else if (isHugeLevel3(context)) {
            // Both limits are 0.625 of their dimension resources, so a 40px maximum becomes 25px.
            // The minimum is truncated to an int, while the maximum stays a float.
            float hwButtonMaxTextSize = context.getResources().getDimensionPixelSize(DimenIds.hwButtonMaxTextSize) * 0.625F;
            int hwButtonMinTextSize = (int)(context.getResources().getDimensionPixelSize(DimenIds.hwButtonMinTextSize) * 0.625F);
            int hwButtonStep = context.getResources().getDimensionPixelSize(DimenIds.hwButtonTextStep);
            button.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, hwButtonMaxTextSize);
            button.setAutoTextInfo(hwButtonMinTextSize, hwButtonStep, TypedValue.COMPLEX_UNIT_PX);
        }
    }

    public static void applyHugeTextSize(Context context, TextView textView, float textSize) {
        if (context != null && textView != null && isHugeLevel3(context)) {
            // At level 3 the size is scaled by 2.0/3.2 = 0.625, so 32px becomes 20px. Below level
            // 3 the text view is not touched.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 3.2F * 2.0F);
        }
    }

    /**
     * Only configuration changes clear the cache; low-memory callbacks do nothing.
     */
    private static class ConfigurationListener implements ComponentCallbacks {
        @Override
        public void onConfigurationChanged(@NonNull Configuration newConfig) {
            resetCache();
        }

        @Override
        public void onLowMemory() {
        }
    }
}
