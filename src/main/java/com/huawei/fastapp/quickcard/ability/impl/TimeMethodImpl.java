/*
 * Formats timestamps into text and parses text into timestamps through one locale-bound
 * IBaseDateFormat created in the constructor. Both methods first reject a null or empty pattern,
 * printing an error to the IDE log and returning "" or -1; otherwise the pattern, value and
 * optional zone id go straight to the formatter. setLocale changes the locale of that same
 * formatter, so later calls on this instance use the new locale.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.dateformat.DateTimeFormatterImpl;
import com.huawei.fastapp.utils.dateformat.IBaseDateFormat;

import java.util.Locale;

public class TimeMethodImpl {

    private static final String logTag = "TimeMethodImpl";

    private final IBaseDateFormat dateFormat;

    public TimeMethodImpl(Locale locale) {
        dateFormat = new DateTimeFormatterImpl(locale);
    }


    public String formatTimestamp(@NonNull String pattern, long timeStamp, @Nullable String zoneId) {
        if (TextUtils.isEmpty(pattern)) {
            FastLogUtils.print2Ide(Log.ERROR, "please input a pattern supported");
            return "";
        }

        return dateFormat.timestamp2String(pattern, timeStamp, zoneId);
    }

    public long parseTimestamp(String pattern, String datetime, @Nullable String zoneId) {
        if (TextUtils.isEmpty(pattern)) {
            FastLogUtils.print2Ide(Log.ERROR, "please input a pattern supported");
            return -1;
        }

        // Unlike the pattern, datetime is not checked here, so an empty or null datetime reaches
        // string2Timestamp as given.
        return dateFormat.string2Timestamp(pattern, datetime, zoneId);
    }

    public void setLocale(Locale locale) {
        dateFormat.setLocale(locale);
    }
}
