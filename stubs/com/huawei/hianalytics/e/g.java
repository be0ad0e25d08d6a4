// Stand-in for the analytics SDK's ids (obfuscated package e, class g): three texts set and read
// by letter.
package com.huawei.hianalytics.e;

public final class g {
    private volatile String first = "";
    private volatile String second = "";
    private volatile String third = "";

    public void a(String value) {
        first = value;
    }

    public String a() {
        return first;
    }

    public void b(String value) {
        second = value;
    }

    public String b() {
        return second;
    }

    public void c(String value) {
        third = value;
    }

    public String c() {
        return third;
    }
}
