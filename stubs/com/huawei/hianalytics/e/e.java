// Stand-in for the analytics SDK's per-tag configuration (obfuscated package e, class e): one
// entry (c) per report type (oper, maint, preins, diffprivacy).
package com.huawei.hianalytics.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class e {
    private final Map<String, c> entries = new ConcurrentHashMap<>();

    /** The report type's entry, or null. */
    public c a(String type) {
        return type == null ? null : entries.get(type);
    }

    public void a(String type, c entry) {
        entries.put(type, entry);
    }
}
