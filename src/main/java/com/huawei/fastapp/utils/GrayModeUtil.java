/*
 * Decides whether a page is drawn in grayscale from a JSON config, and applies a saturation-zero
 * color filter to a view. isGrayModeForPage reads cachedConfig when set, otherwise defaultConfig.
 * A page is gray only if the config has enable true, the page is not in the excluded list, and
 * today's date appears in one of the duration lists. Today is built as zero-padded yyyy/MM/dd, and
 * each configured date is normalized to that same form, so the match is a plain string comparison.
 * Regular dates carry only month and day and get the current year; temporary dates carry a full
 * year.
 */
package com.huawei.fastapp.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GrayModeUtil {
    private static JSONObject cachedConfig;
    private static JSONObject defaultConfig;

    /**
     * set gray mode
     *
     * @param view view
     */
    public static void setGrayscale(View view){
        // Saturation 0 turns every color into its gray level; drawing through a hardware layer
        // with this paint applies the filter to the view and all of its children.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    private static boolean isInDurationRange(JSONObject config) {
        return isInRegularDuration(config) || isInTemporaryDuration(config);
    }

    /**
     * Pads the value with leading zeros.
     *
     * @param value value
     * @param maxLen maxLen
     * @return String
     */
    private static String formatNumber(int value, int maxLen) {
        // Builds a format such as %02d, so formatNumber(7, 2) gives 07 and a year is padded to
        // four digits; Locale.ENGLISH keeps the digits ASCII so they compare equal with the config
        // strings.
        return String.format(Locale.ENGLISH, "%0" + maxLen + "d", value);
    }

    /**
     * Produces the same zero-padded year/month/day form that normalizeDate returns, which the
     * contains checks in the duration methods depend on.
     */
    private static String getTodayDate() {
        return getYear() + "/" + getMonth() + "/" + getDayOfMonth();
    }

    private static String getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return formatNumber(day, 2);
    }

    private static String getMonth() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1; // 0 for january, 11 for december
        return formatNumber(month, 2);
    }

    private static String getYear() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        return formatNumber(currentYear, 4);
    }

    private static boolean isGrayModeActive(JSONObject config, String page) {
        return isEnabled(config) && !isPageExcluded(config, page) && isInDurationRange(config);
    }

    /**
     * excludedPages wins when present, and excludedPage is read only when it is missing. A page
     * matches with or without a leading slash, so page home is excluded by either home or /home.
     */
    private static boolean isPageExcluded(JSONObject config, String page) {
        if (config == null) {
            return false;
        }

        JSONArray excludedPages = config.getJSONArray("excludedPages");
        if (excludedPages == null) {
            excludedPages = config.getJSONArray("excludedPage");
        }
        if (excludedPages == null) {
            return false;
        }
        return excludedPages.contains(page) || excludedPages.contains("/" + page);
    }

    private static boolean isEnabled(JSONObject config) {
        // Boolean.TRUE.equals makes a missing enable key count as disabled instead of failing on
        // unboxing.
        return config != null && Boolean.TRUE.equals(config.getBoolean("enable"));
    }

    private static boolean isInRegularDuration(JSONObject config) {
        if (config == null) {
            return false;
        }
        JSONObject duration = config.getJSONObject("duration");
        List<String> dates = getRegularDates(duration);
        return dates.contains(getTodayDate());
    }

    private static boolean isInTemporaryDuration(JSONObject config) {
        if (config == null) {
            return false;
        }
        JSONObject duration = config.getJSONObject("duration");
        List<String> dates = getTemporaryDates(duration);
        return dates.contains(getTodayDate());
    }

    /**
     * Verify and convert the date to yyyy/MM/dd format
     *
     * @param date date string separated by '/'
     * @return The formatted date is valid
     */
    private static String normalizeDate(String date) {
        // The parse checks that the text is a real date, and a null or epoch-zero result rejects
        // it. On API 26+ this goes through the ISO path, so a single-digit month or day fails
        // there, while older releases accept it and the re-padding below adds the zeros.
        Date realDate = DateFormatter.parseDate(date, "yyyy/MM/dd",Locale.getDefault());
        if (realDate == null || realDate.getTime() == 0) {
            return null;
        }
        String[] dateTokens = date.split("/");
        // Exactly three parts are required; each is reparsed and padded, e.g. month 3 becomes 03,
        // to match getTodayDate.
        if (dateTokens.length != 3) { // year/month/day
            return null;
        }
        int year = Integer.parseInt(dateTokens[0]);
        int month = Integer.parseInt(dateTokens[1]);
        int day = Integer.parseInt(dateTokens[2]);
        return formatNumber(year, 4) + "/" + formatNumber(month, 2) + "/" + formatNumber(day, 2);
    }

    private static List<String> getRegularDates(JSONObject duration) {
        List<String> result = new ArrayList<>();
        if (duration == null) {
            return result;
        }
        JSONArray regularDates = duration.getJSONArray("regular");
        if (regularDates == null || regularDates.isEmpty()) {
            return result;
        }
        for (int i = 0; i < regularDates.size(); i++) {
            Object date = regularDates.get(i);
            if (date == null) {
                continue;
            }
            // Each regular entry is month/day and is prefixed with the current year, so the same
            // entry matches every year.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            String realDate = date.toString();
            realDate = normalizeDate(year + "/".concat(realDate));
            if (!TextUtils.isEmpty(realDate)) {
                result.add(realDate);
            }
        }
        return result;
    }

    private static List<String> getTemporaryDates(JSONObject duration) {
        List<String> result = new ArrayList<>();
        if (duration == null) {
            return result;
        }
        JSONArray temporaryDates = duration.getJSONArray("temporary");
        if (temporaryDates == null || temporaryDates.isEmpty()) {
            return result;
        }
        for (int i = 0; i < temporaryDates.size(); i++) {
            Object date = temporaryDates.get(i);
            if (date == null) {
                continue;
            }
            // Temporary entries already include the year, so each matches only in that year.
            String realDate = normalizeDate(date.toString());
            if (!TextUtils.isEmpty(realDate)) {
                result.add(realDate);
            }
        }
        return result;
    }

    /**
     * isGrayModePage
     *
     * @param mComponent QAComponent
     * @return boolean
     */
    public static boolean isGrayModePage(QAComponent mComponent) {
        // A component flagged as gray-mode disabled, or one without an SDK instance or page name,
        // is never gray.
        QASDKInstance wxsdkInstance = mComponent.getInstance();
        if ((wxsdkInstance == null) || mComponent.isGrayModeDisabledComponent()) {
            return false;
        }
        String pageName = wxsdkInstance.getPageName();
        if (pageName == null) {
            return false;
        }

        return isGrayModeForPage(pageName);
    }

    /**
     * isGrayModeForPage
     *
     * @param page page
     * @return boolean
     */
    public static boolean isGrayModeForPage(String page) {
        return cachedConfig != null
            ? isGrayModeActive(cachedConfig, page)
            : isGrayModeActive(defaultConfig, page);
    }
}
