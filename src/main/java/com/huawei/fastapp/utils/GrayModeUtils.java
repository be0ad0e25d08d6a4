/*
 * Decides whether a page or component is drawn in gray and turns colors and views gray. A page is
 * gray when the active JSON config has "enable" set to true, the page is not in its excluded list,
 * and today's "yyyy/MM/dd" key is among the configured regular or temporary dates. updateConfig
 * replaces the current config when it differs and calls the registered callback on a gray day.
 * setDefaultConfig supplies a fallback that is used while no current config has been set.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.QASDKInstance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * GrayModeUtils
 *
 */
public class GrayModeUtils {
    private static final String TAG = "GrayModeUtils";

    // importance formula：gray = 0.213 * redVal + 0.715 * greenVal + 0.072 * blueVal
    // gray weight for red
    private static final float RED_WEIGHT = 0.213f;

    // gray weight for green
    private static final float GREEN_WEIGHT = 0.715f;

    // gray weight for blue
    private static final float BLUE_WEIGHT = 0.072f;

    // current clientGrayModeObj
    private static JSONObject currentConfig;

    // default clientGrayModeObj
    private static JSONObject defaultConfig;

    /**
     * Weak, so holding the activity for the callback does not keep it alive.
     */
    private static WeakReference<Activity> activityRef;

    private static GrayModeChangeCallback changeCallback;

    private GrayModeUtils() {}

    /**
     * A day counts if it appears in either list; this check does not look at the "enable" flag.
     */
    private static boolean isGrayDay(JSONObject clientGrayModeObj) {
        return isRegularGrayDay(clientGrayModeObj) || isTemporaryGrayDay(clientGrayModeObj);
    }

    /**
     * int toGrayColor
     *
     * @param color int
     * @return int
     */
    public static int toGrayColor(int color) {
        // Weighted sum of the channels, truncated to int. Pure red (255, 0, 0) gives 0.213 * 255 =
        // 54.3, so the result is rgb(54, 54, 54). The alpha channel of the input is dropped.
        int gray = (int) ((Color.red(color) * RED_WEIGHT) + (Color.green(color) * GREEN_WEIGHT) +
            (Color.blue(color) * BLUE_WEIGHT));
        return Color.rgb(gray, gray, gray);
    }

    /**
     * void applyGrayFilter
     *
     * @param view View
     */
    public static void applyGrayFilter(View view) {
        // Saturation 0 removes all color, and drawing the view through a hardware layer with this
        // paint renders it and its children in gray. A null view is ignored.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * Zero-pads to count digits, so padNumber(7, 2) gives "07"; a wider number is not cut.
     */
    private static String padNumber(int number, int count) {
        return String.format(Locale.ENGLISH, "%0" + count + "d", number);
    }

    /**
     * Builds the same padded year/month/day form that normalizeDate returns, so the two can be
     * compared with contains.
     */
    private static String getTodayKey() {
        return getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay();
    }

    /**
     * String toGrayColorHex
     *
     * @param color String
     * @return String
     */
    public static String toGrayColorHex(String color) {
        // The mask keeps only RGB, so pure red "#FF0000" becomes "#363636". Color.parseColor
        // throws on a string it cannot parse.
        return String.format("#%06X", 0xFFFFFF & toGrayColor(Color.parseColor(color)));
    }

    private static String getCurrentDay() {
        return padNumber(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 2);
    }

    private static String getCurrentMonth() {
        // Calendar months start at 0, so 1 is added.
        return padNumber(Calendar.getInstance().get(Calendar.MONTH) + 1, 2);
    }

    private static String getCurrentYear() {
        return padNumber(Calendar.getInstance().get(Calendar.YEAR), 4);
    }

    /**
     * Compares with the current config, or with the default when no current config exists. When
     * neither exists, any non-null config counts as a change.
     */
    private static boolean isConfigChanged(JSONObject newConfig) {
        if (currentConfig != null) {
            return !currentConfig.equals(newConfig);
        }
        if (defaultConfig != null) {
            return !defaultConfig.equals(newConfig);
        }
        return newConfig != null;
    }

    /**
     * All three conditions must hold; a null config fails the first.
     */
    private static boolean shouldGrayPage(JSONObject config, String pagePath) {
        return isGrayModeEnabled(config) && !isPageExcluded(config, pagePath) && isGrayDay(config);
    }

    private static boolean isPageExcluded(JSONObject config, String pagPath) {
        if (config == null) {
            return false;
        }
        // "excludedPages" is read first, and the singular "excludedPage" is used only when it is
        // absent.
        JSONArray excludedPages = config.getJSONArray("excludedPages");
        if (excludedPages == null) {
            excludedPages = config.getJSONArray("excludedPage");
        }
        if (excludedPages == null) {
            return false;
        }
        // An entry matches with or without a leading slash; page "Main" matches both "Main" and
        // "/Main".
        return excludedPages.contains(pagPath) || excludedPages.contains("/" + pagPath);
    }

    private static boolean isGrayModeEnabled(JSONObject clientGrayModeObj) {
        // Only an explicit true enables gray mode; a missing or false value does not.
        return clientGrayModeObj != null && Boolean.TRUE.equals(clientGrayModeObj.getBoolean("enable"));
    }

    private static boolean isRegularGrayDay(JSONObject clientGrayModeObj) {
        if (clientGrayModeObj == null) {
            return false;
        }
        JSONObject durationObj = clientGrayModeObj.getJSONObject("duration");
        List<String> regularDays = getRegularDates(durationObj);
        // Regular entries give only month and day and are moved into the current year, so they
        // repeat each year.
        return regularDays.contains(getTodayKey());
    }

    private static boolean isTemporaryGrayDay(JSONObject clientGrayModeObj) {
        if (clientGrayModeObj == null) {
            return false;
        }
        JSONObject durationObj = clientGrayModeObj.getJSONObject("duration");
        List<String> temporaryDays = getTemporaryDates(durationObj);
        return temporaryDays.contains(getTodayKey());
    }

    /**
     * Returns null when the text does not parse as year/month/day, parses to time 0, or does not
     * split into exactly three parts. Otherwise each part is padded, so month 3 and day 5 become
     * "03" and "05".
     */
    private static String normalizeDate(String dateStr) {
        Date parsedDate = FastAppDateFormatter.parseToDate(dateStr, "yyyy/MM/dd", Locale.getDefault());
        if (parsedDate == null || parsedDate.getTime() == 0) {
            return null;
        }
        String[] datePart = dateStr.split("/");
        if (datePart.length != 3) {
            return null;
        }
        return padNumber(Integer.parseInt(datePart[0]), 4) + "/" + padNumber(Integer.parseInt(datePart[1]), 2) + "/" +
            padNumber(Integer.parseInt(datePart[2]), 2);
    }

    private static List<String> getRegularDates(JSONObject durationObj) {
        List<String> result = new ArrayList<>();
        if (durationObj == null) {
            return result;
        }
        JSONArray regular = durationObj.getJSONArray("regular");
        if (regular == null || regular.isEmpty()) {
            return result;
        }
        for (int i = 0; i < regular.size(); i++) {
            Object stringObj = regular.get(i);
            if (stringObj == null) {
                continue;
            }
            // The current year is prefixed before normalizing, so a month/day entry becomes a full
            // key.
            String displayDate = normalizeDate(Calendar.getInstance().get(Calendar.YEAR) + "/" + stringObj.toString());
            if (!TextUtils.isEmpty(displayDate)) {
                result.add(displayDate);
            }
        }
        return result;
    }

    private static List<String> getTemporaryDates(JSONObject durationObj) {
        List<String> result = new ArrayList<>();
        if (durationObj == null) {
            return result;
        }
        JSONArray temporary = durationObj.getJSONArray("temporary");
        if (temporary == null || temporary.isEmpty()) {
            return result;
        }
        for (int i = 0; i < temporary.size(); i++) {
            Object stringObj = temporary.get(i);
            if (stringObj == null) {
                continue;
            }
            // Temporary entries must already carry a year, so they match only in that year.
            String displayDate = normalizeDate(stringObj.toString());
            if (!TextUtils.isEmpty(displayDate)) {
                result.add(displayDate);
            }
        }
        return result;
    }

    /**
     * void registerCallback
     *
     * @param activity Activity
     * @param callback GrayModeChangeCallback
     */
    public static void registerCallback(Activity activity, GrayModeChangeCallback callback) {
        // The callback is always replaced, but a null activity keeps the previously stored
        // reference.
        changeCallback = callback;
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * void updateConfig
     *
     * @param config JSONObject
     */
    public static void updateConfig(JSONObject config) {
        // An unchanged config is ignored, so repeating the same config does not fire the callback
        // again.
        if (!isConfigChanged(config)) {
            return;
        }
        currentConfig = config;
        // The callback fires only when the new config marks today as gray; it receives a null
        // reference if no activity was ever registered.
        if (changeCallback != null && isGrayDay(config)) {
            changeCallback.onGrayModeChanged(activityRef);
        }
    }

    /**
     * void setDefaultConfig
     *
     * @param config JSONObject
     */
    public static void setDefaultConfig(JSONObject config) {
        defaultConfig = config;
    }

    /**
     * boolean isComponentGray
     *
     * @param component QAComponent
     * @return boolean
     */
    public static boolean isComponentGray(QAComponent component) {
        // False when the component has no instance, has gray mode disabled, or its page has no
        // name.
        QASDKInstance instance = component.getInstance();
        if (instance == null || component.isGrayModeDisabledComponent()) {
            return false;
        }
        String pagePath = instance.getPageName();
        if (pagePath == null) {
            return false;
        }
        return isPageGray(pagePath);
    }

    /**
     * boolean isPageGray
     *
     * @param pagePath String
     * @return boolean
     */
    public static boolean isPageGray(String pagePath) {
        // get config in priority
        if (currentConfig != null) {
            return shouldGrayPage(currentConfig, pagePath);
        } else {
            return shouldGrayPage(defaultConfig, pagePath);
        }
    }

    /**
     * Receives the registered activity reference when a changed config makes today a gray day.
     */
    public interface GrayModeChangeCallback {
        /**
         * callback after graymode changed
         *
         * @param activityWeakReference activity reference
         */
        void onGrayModeChanged(WeakReference<Activity> activityWeakReference);
    }
}
