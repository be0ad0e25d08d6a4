/*
 * A process-wide buffer of (major, minor) code pairs, guarded by one lock. add appends a pair,
 * remembers its code string as the latest value and replaces the shared suffix. flushEntries
 * drains the list into one string, but the latest value and suffix survive the flush.
 */
package com.huawei.appmarket.support.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class StatBuffer {
    private static final StatBuffer instance = new StatBuffer();
    private String extraSuffix;
    private String latestValue;
    private final Object lock = new Object();
    private final List<StatEntry> entries = new ArrayList<>();

    private static class StatEntry {
        int major;
        int minor;

        StatEntry(int major, int minor) {
            this.major = major;
            this.minor = minor;
        }

        public String toCodeString() {
            // Digits are joined with no separator; for example, major 3 and minor 15 give "315".
            return String.valueOf(this.major) + this.minor;
        }
    }

    @NonNull
    public static StatBuffer getInstance() {
        return instance;
    }

    public void add(int major, int minor, @Nullable String extraSuffix) {
        synchronized (this.lock) {
            StatEntry statEntry = new StatEntry(major, minor);
            this.entries.add(statEntry);
            this.latestValue = statEntry.toCodeString();
            // Each add replaces the suffix, including with null, so only the value from the most
            // recent add is appended on flush.
            this.extraSuffix = extraSuffix;
        }
    }

    @NonNull
    public String getLatestValue() {
        String value;
        synchronized (this.lock) {
            value = this.latestValue;
            // Before any add this returns "" rather than null.
            if (value == null) {
                value = "";
            }
        }
        return value;
    }

    // Joins all pending entries with ';', clears them and appends the extra suffix.
    @NonNull
    public String flushEntries() {
        synchronized (this.lock) {
            StringBuilder builder = new StringBuilder();
            int size = this.entries.size();
            // For example, entries (1,2) and (3,4) with suffix "x" give "12;34;x"; an empty list
            // gives just the suffix, or "".
            for (int i = 0; i < size; i++) {
                builder.append(this.entries.get(i).toCodeString());
                builder.append(';');
            }
            this.entries.clear();
            String suffix = this.extraSuffix;
            return builder.append(suffix == null ? "" : suffix).toString();
        }
    }
}
