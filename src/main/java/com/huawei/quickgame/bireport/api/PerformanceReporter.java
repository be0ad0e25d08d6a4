package com.huawei.quickgame.bireport.api;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.LinkedHashMap;

/**
 * Reports the performance level that the game runtime signals while a game runs, with how many
 * such signals came in during the run. The game's package, id and source are added by
 * BiReporter like for every other event.
 */
public class PerformanceReporter {
    private static final String TAG = "PerformanceReporter";

    private static final String EVENT_GAME_PERFORMANCE = "gamePerformance";

    private PerformanceReporter() {
    }

    /**
     * @param context context
     * @param level the performance level the runtime reported
     * @param count signals received so far in this run
     */
    public static void report(Context context, int level, long count) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("level", String.valueOf(level));
        mapValue.put("count", String.valueOf(count));
        BiReporter.recordEventAndReport(context, BiHelper.refreshConfig(), EVENT_GAME_PERFORMANCE, mapValue);
        FastLogUtils.d(TAG, "report performance level " + level + ", count " + count);
    }
}
