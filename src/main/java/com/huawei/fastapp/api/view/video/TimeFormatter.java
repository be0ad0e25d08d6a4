package com.huawei.fastapp.api.view.video;

import java.util.Formatter;
import java.util.Locale;

/**
 * Formatting Time Class.
 * This class formats input time in int format to string.
 */
public class TimeFormatter {
    private static final int TIME_BASE_NUM = 60;

    private static final int TIME_BASE_SECOND_NUM = 3600;

    /**
     * The builder and formatter are shared by all calls. The builder is cleared before each
     * format, so the returned string holds only this call's output.
     */
    private static StringBuilder formatBuilder = new StringBuilder();

    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * formatTime.
     *
     * @param milliSecond milliSecond.
     * @return String String.
     */
    public static String formatTime(int milliSecond) {
        // Hours are shown only when nonzero. For example, 3725000 ms gives "1:02:05" and 65000 ms
        // gives "01:05".
        int totalSeconds = milliSecond / 1000;
        int seconds = totalSeconds % TIME_BASE_NUM;
        int minutes = (totalSeconds / TIME_BASE_NUM) % TIME_BASE_NUM;
        int hours = totalSeconds / TIME_BASE_SECOND_NUM;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
