/*
 * Formats millisecond durations as "mm:ss", or "h:mm:ss" from one hour up, reusing one shared
 * static Formatter.
 */
package com.huawei.fastapp.api.view.video;

import java.util.Formatter;
import java.util.Locale;

public class MediaUtils {
    /**
     * 声明formatBuilder变量
     */
    private static StringBuilder formatBuilder = new StringBuilder();

    /**
     * 声明formatter变量
     */
    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * 格式化时间
     *
     * @param timeMs 时间点
     * @return 返回格式化时间
     */
    public static String formatTime(int timeMs) {
        // Truncates to whole seconds; e.g. 3725000 ms gives 3725 s, which formats as "1:02:05",
        // and 65000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Clearing the shared buffer first makes each call return only its own text.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
