/*
 * Static accessors for per-tag, per-type entries held by com.huawei.hianalytics.e.a.a(), found
 * through the private m helper, which returns null when either the tag or the type is unknown.
 * Readers fall back to fixed values when the entry is missing: "" for the strings, 7 for g, 10 for
 * h, null for i, true for j and 0 for l. Writers do nothing when the entry is missing.
 */
package com.huawei.hianalytics.a;

import com.huawei.hianalytics.e.e;

import java.util.Map;

public abstract class c {
    public static String a(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.k() : "";
    }

    /**
     * Writes one value to the oper, maint, preins and diffprivacy entries of
     * "_default_config_tag"; a missing entry is skipped without affecting the others.
     */
    public static void a(long value) {
        com.huawei.hianalytics.e.c operEntry = m("_default_config_tag", "oper");
        com.huawei.hianalytics.e.c maintEntry = m("_default_config_tag", "maint");
        com.huawei.hianalytics.e.c preinsEntry = m("_default_config_tag", "preins");
        com.huawei.hianalytics.e.c diffPrivacyEntry = m("_default_config_tag", "diffprivacy");
        if (operEntry != null) {
            operEntry.a(value);
        }
        if (maintEntry != null) {
            maintEntry.a(value);
        }
        if (preinsEntry != null) {
            preinsEntry.a(value);
        }
        if (diffPrivacyEntry != null) {
            diffPrivacyEntry.a(value);
        }
    }

    /**
     * The same setter for a single tag and type. The three-argument a overloads write while the
     * two-String a reads, so the argument types alone select the behavior.
     */
    public static void a(long value, String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        if (entry != null) {
            entry.a(value);
        }
    }

    /**
     * String counterpart, stored through the entry's g(value).
     */
    public static void a(String value, String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        if (entry != null) {
            entry.g(value);
        }
    }

    public static String b(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.f() : "";
    }

    public static String c(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.g() : "";
    }

    public static String d(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.h() : "";
    }

    public static String e(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.i() : "";
    }

    public static String f(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.j() : "";
    }

    public static int g(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.b() : 7;
    }

    public static int h(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.c() : 10;
    }

    /**
     * Returns null, not an empty map, when the entry is missing, so callers must check the result
     * before use.
     */
    public static Map<String, String> i(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        if (entry != null) {
            return entry.n();
        }
        return null;
    }

    public static boolean j(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        // A missing entry reads as true, unlike the boolean readers of class a, which fall back to
        // false.
        return entry != null ? entry.l() : true;
    }

    public static String k(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        return entry != null ? entry.m() : "";
    }

    public static long l(String tag, String type) {
        com.huawei.hianalytics.e.c entry = m(tag, type);
        if (entry != null) {
            return entry.o();
        }
        return 0L;
    }

    private static com.huawei.hianalytics.e.c m(String tag, String type) {
        e tagConfig = com.huawei.hianalytics.e.a.a().a(tag);
        if (tagConfig != null) {
            return tagConfig.a(type);
        }
        return null;
    }
}
