/*
 * Static pass-throughs to the singleton com.huawei.hianalytics.e.a.a(): a() returns its b() set,
 * and every other method reads or writes one value on the object returned by its f(). Nothing is
 * cached here, because each call fetches the singleton and that object again, so values set
 * elsewhere show up on the next read. The overloads of a, b, c, d and e differ only in their
 * parameters, and a setter and the getter sharing its letter call different methods; for example,
 * b(String) writes through k while b() reads l.
 */
package com.huawei.hianalytics.a;

import android.content.Context;

import java.util.Set;

public abstract class b {
    public static Set<String> a() {
        return com.huawei.hianalytics.e.a.a().b();
    }

    public static void a(String value) {
        com.huawei.hianalytics.e.a.a().f().h(value);
    }

    public static void a(String[] values) {
        com.huawei.hianalytics.e.a.a().f().a(values);
    }

    public static void a(boolean enabled) {
        com.huawei.hianalytics.e.a.a().f().a(enabled);
    }

    public static String b() {
        return com.huawei.hianalytics.e.a.a().f().l();
    }

    /**
     * Returns the same value as i() when enabled; otherwise it returns "" without touching the
     * singleton.
     */
    public static String b(boolean enabled) {
        if (enabled) {
            return com.huawei.hianalytics.e.a.a().f().n();
        }
        return "";
    }

    public static void b(String value) {
        com.huawei.hianalytics.e.a.a().f().k(value);
    }

    public static String c() {
        return com.huawei.hianalytics.e.a.a().f().e();
    }

    public static void c(String value) {
        com.huawei.hianalytics.e.a.a().f().g(value);
    }

    public static String d() {
        return com.huawei.hianalytics.e.a.a().f().h();
    }

    public static void d(String value) {
        com.huawei.hianalytics.e.a.a().f().i(value);
    }

    public static String e() {
        return com.huawei.hianalytics.e.a.a().f().i();
    }

    public static void e(String value) {
        com.huawei.hianalytics.e.a.a().f().j(value);
    }

    public static String f() {
        return com.huawei.hianalytics.e.a.a().f().j();
    }

    public static String g() {
        return com.huawei.hianalytics.e.a.a().f().k();
    }

    public static boolean h() {
        return com.huawei.hianalytics.e.a.a().f().m();
    }

    public static String i() {
        return com.huawei.hianalytics.e.a.a().f().n();
    }

    public static String[] j() {
        return com.huawei.hianalytics.e.a.a().f().q();
    }

    public static boolean k() {
        return com.huawei.hianalytics.e.a.a().f().r();
    }

    public static int l() {
        return com.huawei.hianalytics.e.a.a().f().a();
    }

    public static int m() {
        return com.huawei.hianalytics.e.a.a().f().b();
    }

    public static Context n() {
        return com.huawei.hianalytics.e.a.a().f().s();
    }
}
