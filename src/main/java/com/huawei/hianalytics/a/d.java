/*
 * Static accessors on the singleton com.huawei.hianalytics.e.a.a(). The three String setters and
 * the b, c and d getters work on the object returned by its g(), and they pair across letters:
 * a(String) writes what b() reads, b(String) writes what c() reads, and c(String) writes what d()
 * reads. Methods e through q read from the object returned by its e(), which may be null. Each
 * call fetches that object again, so a fallback applies only while the object is missing.
 */
package com.huawei.hianalytics.a;

import com.huawei.hianalytics.e.f;

public abstract class d {
    public static void a() {
        com.huawei.hianalytics.e.a.a().c();
    }

    public static void a(String value) {
        com.huawei.hianalytics.e.a.a().g().b(value);
    }

    public static String b() {
        return com.huawei.hianalytics.e.a.a().g().b();
    }

    public static void b(String value) {
        com.huawei.hianalytics.e.a.a().g().c(value);
    }

    public static String c() {
        return com.huawei.hianalytics.e.a.a().g().c();
    }

    public static void c(String value) {
        com.huawei.hianalytics.e.a.a().g().a(value);
    }

    public static String d() {
        return com.huawei.hianalytics.e.a.a().g().a();
    }

    /**
     * Fallbacks when that object is null: 4 here, then 3 in f, 5 in g, "" for the strings, an
     * empty array in j, 0 in k and false for the booleans.
     */
    public static int e() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.a() : 4;
    }

    public static int f() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.b() : 3;
    }

    public static int g() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.c() : 5;
    }

    public static String h() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.d() : "";
    }

    public static String i() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.e() : "";
    }

    public static String[] j() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        // A new empty array is built on each call that finds no object, so a caller can change it
        // without affecting other callers.
        return reportSettings != null ? reportSettings.f() : new String[0];
    }

    public static int k() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        if (reportSettings != null) {
            return reportSettings.g();
        }
        return 0;
    }

    public static boolean l() {
        // The three boolean readers l, m and n all return false when the object is missing.
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.h() : false;
    }

    public static boolean m() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.i() : false;
    }

    public static boolean n() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.j() : false;
    }

    public static String o() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.k() : "";
    }

    public static String p() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.l() : "";
    }

    public static String q() {
        f reportSettings = com.huawei.hianalytics.e.a.a().e();
        return reportSettings != null ? reportSettings.m() : "";
    }
}
