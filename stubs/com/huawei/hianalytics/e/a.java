// Stand-in for the analytics SDK's configuration store (obfuscated package e, class a): the
// per-tag configurations (e), the report settings (f), the global settings (d) and the ids (g).
// Events are recorded locally in this build (see HiAnalyticsInstance); this store holds the values
// set through it, and a tag has a configuration once one is put.
package com.huawei.hianalytics.e;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class a {
    private static final a INSTANCE = new a();

    private final Map<String, e> tagConfigs = new ConcurrentHashMap<>();

    private final d globalSettings = new d();

    private final g ids = new g();

    private volatile f reportSettings;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    /** The tag's configuration, or null. */
    public e a(String tag) {
        return tag == null ? null : tagConfigs.get(tag);
    }

    /** Puts a tag's configuration. */
    public void a(String tag, e config) {
        tagConfigs.put(tag, config);
    }

    /** The configured tags. */
    public Set<String> b() {
        return Collections.unmodifiableSet(new HashSet<>(tagConfigs.keySet()));
    }

    /** Drops every tag's configuration. */
    public void c() {
        tagConfigs.clear();
    }

    /** The report settings, or null before they are set. */
    public f e() {
        return reportSettings;
    }

    public void a(f settings) {
        reportSettings = settings;
    }

    public d f() {
        return globalSettings;
    }

    public g g() {
        return ids;
    }
}
