/*
 * Formats a millisecond duration as minutes and seconds, where the minutes are not capped at 59.
 */
package com.tortetia.litegames;

import java.util.Formatter;

public class MediaTimeFormatter {
    // 通过Formatter格式化时间
    public static String formatDuration(StringBuilder builder, Formatter formatter, long timeMs) {
        // 处理无效时间值
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        // Negative values are only logged and still go on to be formatted.
        if (timeMs < 0) {
            AudioKit.INSTANCE.e("TimeUtil", "check the time if the value is reasonable");
        }
        // 按秒格式化
        long totalSeconds = (timeMs + 500) / 1000L;
        long seconds = totalSeconds % 60;
        // 计算总分钟数（小时转分钟+剩余分钟）
        long totalMinutes = totalSeconds / 60;
        long secondsToMinutes = totalMinutes % 60;
        long hoursToMinutes = (totalSeconds / 3600) * 60;
        long combinedMinutes = secondsToMinutes + hoursToMinutes;
        // Clearing builder matters when formatter writes into it, otherwise earlier output would
        // stay in front of the result.
        builder.setLength(0);
        return formatter.format("%02d:%02d", Long.valueOf(combinedMinutes), Long.valueOf(seconds)).toString();
    }
}
