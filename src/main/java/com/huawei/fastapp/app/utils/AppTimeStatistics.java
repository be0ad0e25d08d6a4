package com.huawei.fastapp.app.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Application start time log statistics tool
 *
 */
public class AppTimeStatistics {
    private static final String TAG = "FastAppTimeStatistics";
    /**
     * Creation is done in a synchronized getter; volatile makes the published instance visible to
     * every thread.
     */
    private static volatile AppTimeStatistics instance;

    private final Map<String, TimeStatisticsList> mStatisticsMap = new HashMap<>();

    private AppTimeStatistics() {
    }

    /**
     * Get the singleton instance
     *
     * @return AppTimeStatistics
     */
    public static synchronized AppTimeStatistics getInstance() {
        if (instance == null) {
            instance = new AppTimeStatistics();
        }
        return instance;
    }

    /**
     * Get a time statistics group
     *
     * @param name String
     * @return TimeStatisticsList
     */
    @NonNull
    public TimeStatisticsList groupOf(@NonNull String name) {
        // A null or empty name maps to the shared "empty" group.
        if (TextUtils.isEmpty(name)) {
            name = "empty";
        }
        // Groups are created on first use and kept for the life of the singleton.
        TimeStatisticsList list = mStatisticsMap.get(name);
        if (list == null) {
            list = new TimeStatisticsList(name);
            mStatisticsMap.put(name, list);
        }
        return list;
    }

    /**
     * Get the application time statistics group
     *
     * @return TimeStatisticsList
     */
    public TimeStatisticsList groupOfApplication() {
        return groupOf("FastApplication");
    }

    /**
     * Get time statistics group of FastApp center
     *
     * @return TimeStatisticsList
     */
    public TimeStatisticsList groupOfFastAppCenter() {
        return groupOf("FastAppCenter");
    }

    private static class TimeStatisticsRecord {
        String key;
        long timeStamp;

        public TimeStatisticsRecord(String key, long timeStamp) {
            this.key = key;
            this.timeStamp = timeStamp;
        }
    }

    /**
     * List of time statistics records of one group
     */
    public static class TimeStatisticsList extends ArrayList<TimeStatisticsRecord> {
        private static final long serialVersionUID = -5829757298100281435L;
        private static final String START_SUFFIX = "-start";
        private static final String END_SUFFIX = "-end";

        private String group;

        public TimeStatisticsList(String group) {
            this.group = group;
        }

        private TimeStatisticsRecord preStartOf(String end, int endPos) {
            if (end == null || !end.endsWith(END_SUFFIX)) {
                return null;
            }
            // Searches backwards from endPos for the nearest earlier record whose key equals
            // the end key with its trailing "-end" replaced by "-start", so "load-end" pairs
            // only with "load-start".
            if (endPos > size()) {
                return null;
            }
            // Only the trailing "-end" is replaced.
            String start = end.substring(0, end.length() - END_SUFFIX.length()) + START_SUFFIX;
            for (int i = endPos; i >= 0; i--) {
                TimeStatisticsRecord record = get(i);
                if (record == null) {
                    continue;
                }
                if (record.key == null) {
                    continue;
                }
                if (record.key.equals(start)) {
                    return record;
                }
            }
            return null;
        }

        /**
         * Record the end time of a node
         *
         * @param node String
         */
        public void end(String node) {
            TimeStatisticsRecord record = new TimeStatisticsRecord(node + END_SUFFIX, System.currentTimeMillis());
            add(record);
        }

        @Override
        public TimeStatisticsRecord get(int index) {
            // Returns null instead of throwing when the index is out of range; print relies on
            // this, so the first record gets no "Previous" value.
            if (index < 0 || index >= size()) {
                return null;
            }
            return super.get(index);
        }

        /**
         * Printing time statistics
         *
         * @return printed string
         */
        public String print() {
            return print(false);
        }

        /**
         * Print and clear statistics points
         *
         * @return Final printing time statistics results
         */
        public String printAndClear() {
            // Printed before clearing; the emptied list stays registered under its group name.
            String result = print(true);
            clear();
            return result;
        }

        /**
         * Record the start time of a node
         *
         * @param node String
         */
        public void start(String node) {
            TimeStatisticsRecord record = new TimeStatisticsRecord(node + START_SUFFIX, System.currentTimeMillis());
            add(record);
        }

        /**
         * Example: "load-start" at 1000 ms and "load-end" at 1250 ms in group G print
         * "TimeStatisticsList:G:,load-start,load-end----Previous:250--Total:250".
         */
        private String print(boolean isEnded) {
            StringBuilder sb = new StringBuilder();
            sb.append("TimeStatisticsList:");
            if (isEnded) {
                sb.append("Final:");
            }
            sb.append(group).append(":");
            for (int i = 0; i < size(); i++) {
                TimeStatisticsRecord record = get(i);
                if (record == null) {
                    continue;
                }
                TimeStatisticsRecord preRecord = get(i - 1);
                TimeStatisticsRecord preStart = preStartOf(record.key, i);

                sb.append(",").append(record.key);

                if (preRecord != null) {
                    long offsetPre = (record.timeStamp - preRecord.timeStamp);
                    sb.append("--").append("--Previous:").append(offsetPre);
                }

                if (preStart != null) {
                    long offsetStart = (record.timeStamp - preStart.timeStamp);
                    sb.append("--Total:").append(offsetStart);
                }
            }
            FastLogUtils.iF(TAG, sb.toString());
            return sb.toString();
        }

        public void end(String type, String node) {
            // The key becomes "type node-end", which pairs with a "type node-start" record from
            // start(type, node).
            TimeStatisticsRecord record = new TimeStatisticsRecord(
                    type + " " + node + END_SUFFIX, System.currentTimeMillis());
            add(record);
        }

        public void start(String type, String node) {
            TimeStatisticsRecord record = new TimeStatisticsRecord(
                    type + " " + node + START_SUFFIX, System.currentTimeMillis());
            add(record);
        }
    }
}
