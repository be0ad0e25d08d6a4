/*
 * Keeps a thread-safe log of login steps as pairs of int codes, plus the latest code and one extra
 * string. record appends a pair and replaces the extra string. drainRecords joins all pending
 * pairs into one string and empties the list. getLastCode keeps the latest code even after a
 * drain. Every access goes through one instance lock.
 */
package com.huawei.appmarket.support.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
* 用于记录登录过程数据
*
*/
public class LoginStatusRecorder {
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_20 = 20;
    public static final int CODE_30 = 30;
    public static final int CODE_40 = 40;

    private static final LoginStatusRecorder INSTANCE = new LoginStatusRecorder();

    private final Object lock = new Object();

    private final List<RecordItem> records = new ArrayList<>();

    private String extraInfo;

    /**
     * Stays null until the first record, and getLastCode then returns "".
     */
    private String lastCode;

    @NonNull
    public static LoginStatusRecorder getInstance() {
        return INSTANCE;
    }

    @NonNull
    public String getLastCode() {
        synchronized (lock) {
            return lastCode == null ? "" : lastCode;
        }
    }

    /**
     * Each call overwrites extraInfo, so only the latest anchor survives, and passing null erases
     * an earlier one.
     */
    public void record(int firCode, int scdCode, @Nullable String anchor) {
        synchronized (lock) {
            RecordItem item = new RecordItem(firCode, scdCode);
            records.add(item);
            lastCode = item.toCode();
            this.extraInfo = anchor;
        }
    }

    @NonNull
    public String drainRecords() {
        synchronized (lock) {
            // Example: record(10, 20, "a") then record(11, 30, "b") drains to "1020;1130;b"; with
            // a null last anchor it gives "1020;1130;". Empty records give just the anchor.
            StringBuilder builder = new StringBuilder();
            int size = records.size();
            for (int i = 0; i < size; i++) {
                builder.append(records.get(i).toCode());
                builder.append(';');
            }
            // Only the list is cleared; extraInfo and lastCode are kept, so a second drain with no
            // new records returns the same anchor again.
            records.clear();
            if (extraInfo == null) {
                builder.append("");
            } else {
                builder.append(extraInfo);
            }
            return builder.toString();
        }
    }

    private static class RecordItem {
        int first;
        int second;

        RecordItem(int firCode, int scdCode) {
            this.first = firCode;
            this.second = scdCode;
        }

        public String toCode() {
            // Joins the two decimal numbers with no separator, so first 10 and second 20 give
            // "1020".
            return String.valueOf(first) + String.valueOf(second);
        }
    }
}
