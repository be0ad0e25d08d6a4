/*
 * Read-only static helpers that take a tag and a type and resolve them through the singleton
 * com.huawei.hianalytics.e.a.a(): first the tag's configuration, then the type's entry. Methods a
 * to d return strings, and g to j booleans, from the object that the private k helper obtains from
 * that entry, while e and f read booleans from the entry itself. When any step of the chain
 * returns null, every method falls back to "" or false rather than failing.
 */
package com.huawei.hianalytics.a;

import com.huawei.hianalytics.e.e;

public abstract class a {
    public static String a(String tag, String type) {
        com.huawei.hianalytics.e.b item = k(tag, type);
        return item != null ? item.e() : "";
    }

    public static String b(String tag, String type) {
        com.huawei.hianalytics.e.b item = k(tag, type);
        return item != null ? item.f() : "";
    }

    public static String c(String tag, String type) {
        com.huawei.hianalytics.e.b item = k(tag, type);
        return item != null ? item.g() : "";
    }

    public static String d(String tag, String type) {
        com.huawei.hianalytics.e.b item = k(tag, type);
        return item != null ? item.h() : "";
    }

    public static boolean e(String tag, String type) {
        com.huawei.hianalytics.e.c entry;
        // Done inline rather than through k, because these two methods need the entry itself, not
        // the object k returns from it.
        e tagConfig = com.huawei.hianalytics.e.a.a().a(tag);
        return (tagConfig == null || (entry = tagConfig.a(type)) == null) ? false : entry.d();
    }

    public static boolean f(String tag, String type) {
        com.huawei.hianalytics.e.c entry;
        e tagConfig = com.huawei.hianalytics.e.a.a().a(tag);
        return (tagConfig == null || (entry = tagConfig.a(type)) == null) ? false : entry.e();
    }

    public static boolean g(String tag, String type) {
        com.huawei.hianalytics.e.b item = k(tag, type);
        return item != null && item.a();
    }

    public static boolean h(String tag, String type) {
        com.huawei.hianalytics.e.b item = k(tag, type);
        return item != null && item.c();
    }

    public static boolean i(String tag, String type) {
        com.huawei.hianalytics.e.b item = k(tag, type);
        return item != null && item.d();
    }

    public static boolean j(String tag, String type) {
        com.huawei.hianalytics.e.b item = k(tag, type);
        return item != null && item.b();
    }

    /**
     * Returns null when the tag is unknown, when the type is absent, or when the entry's a()
     * returns null.
     */
    private static com.huawei.hianalytics.e.b k(String tag, String type) {
        e tagConfig = com.huawei.hianalytics.e.a.a().a(tag);
        if (tagConfig != null) {
            com.huawei.hianalytics.e.c entry = tagConfig.a(type);
            if (entry != null) {
                return entry.a();
            }
        }
        return null;
    }
}
