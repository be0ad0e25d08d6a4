// Stand-in for the analytics SDK's report settings (obfuscated package e, class f): four limits,
// five texts, a list and three flags, as a configuration gives them.
package com.huawei.hianalytics.e;

public final class f {
    private final int[] limits;
    private final String[] texts;
    private final String[] list;
    private final boolean[] flags;

    public f(int[] limits, String[] texts, String[] list, boolean[] flags) {
        this.limits = limits.clone();
        this.texts = texts.clone();
        this.list = list.clone();
        this.flags = flags.clone();
    }

    public int a() {
        return limits[0];
    }

    public int b() {
        return limits[1];
    }

    public int c() {
        return limits[2];
    }

    public int g() {
        return limits[3];
    }

    public String d() {
        return texts[0];
    }

    public String e() {
        return texts[1];
    }

    public String k() {
        return texts[2];
    }

    public String l() {
        return texts[3];
    }

    public String m() {
        return texts[4];
    }

    public String[] f() {
        return list.clone();
    }

    public boolean h() {
        return flags[0];
    }

    public boolean i() {
        return flags[1];
    }

    public boolean j() {
        return flags[2];
    }
}
