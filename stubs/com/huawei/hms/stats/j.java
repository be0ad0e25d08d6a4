// Stand-in for an HMS stats config value (obfuscated as j): four strings (a: first, b: second,
// d: third, c: fourth) and the same four read as booleans (e, f, g, h: "true" in any case).
package com.huawei.hms.stats;

public final class j {
    private final String first;

    private final String second;

    private final String third;

    private final String fourth;

    public j(String first, String second, String third, String fourth) {
        this.first = first == null ? "" : first;
        this.second = second == null ? "" : second;
        this.third = third == null ? "" : third;
        this.fourth = fourth == null ? "" : fourth;
    }

    public String a() {
        return first;
    }

    public String b() {
        return second;
    }

    public String d() {
        return third;
    }

    public String c() {
        return fourth;
    }

    public boolean e() {
        return Boolean.parseBoolean(first);
    }

    public boolean f() {
        return Boolean.parseBoolean(second);
    }

    public boolean g() {
        return Boolean.parseBoolean(third);
    }

    public boolean h() {
        return Boolean.parseBoolean(fourth);
    }
}
