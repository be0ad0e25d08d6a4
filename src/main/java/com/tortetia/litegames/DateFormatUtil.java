package com.tortetia.litegames;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows a date that the server sends as UTC text ("yyyy-MM-dd HH:mm:ss") as a date of the
 * viewer's time zone and region.
 */
public final class DateFormatUtil {
    private static final String TAG = "DateFormatUtil";

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormatUtil() {
    }

    /**
     * @param serverDate the date as the server sent it
     * @param timeZoneId the time zone to show the date in, e.g. "Asia/Shanghai"
     * @param country the region whose date style is used, e.g. "CN"
     * @return the date in the region's medium style, or the text unchanged when it is no server date
     */
    public static String format(String serverDate, String timeZoneId, String country) {
        if (TextUtils.isEmpty(serverDate)) {
            return "";
        }
        SimpleDateFormat parser = new SimpleDateFormat(SERVER_PATTERN, Locale.ENGLISH);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = parser.parse(serverDate);
        } catch (ParseException e) {
            AppLogger2.logWarning(TAG, "not a server date: " + serverDate);
            return serverDate;
        }
        Locale locale = TextUtils.isEmpty(country)
            ? Locale.getDefault() : new Locale(Locale.getDefault().getLanguage(), country);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return dateFormat.format(date);
    }
}
