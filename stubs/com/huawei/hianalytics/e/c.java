// Stand-in for the analytics SDK's entry of one report type (obfuscated package e, class c): its
// collection switches (b), two flags, seven texts (such as the collect URL and app id), the send
// limits (default 7 and 10), headers, a third flag (default on) and a time set through a(long).
package com.huawei.hianalytics.e;

import java.util.HashMap;
import java.util.Map;

public final class c {
    private final b switches;
    private final boolean[] flags = {false, false, true};
    private final String[] texts = {"", "", "", "", "", "", ""};
    private final int[] limits = {7, 10};
    private final Map<String, String> headers = new HashMap<>();
    private volatile long time;

    public c(b switches) {
        this.switches = switches;
    }

    public b a() {
        return switches;
    }

    public boolean d() {
        return flags[0];
    }

    public boolean e() {
        return flags[1];
    }

    public boolean l() {
        return flags[2];
    }

    public void a(int index, boolean value) {
        flags[index] = value;
    }

    public String f() {
        return texts[0];
    }

    public String g() {
        return texts[1];
    }

    public void g(String value) {
        texts[1] = value;
    }

    public String h() {
        return texts[2];
    }

    public String i() {
        return texts[3];
    }

    public String j() {
        return texts[4];
    }

    public String k() {
        return texts[5];
    }

    public String m() {
        return texts[6];
    }

    public void a(int index, String value) {
        texts[index] = value;
    }

    public int b() {
        return limits[0];
    }

    public int c() {
        return limits[1];
    }

    public Map<String, String> n() {
        return headers;
    }

    public long o() {
        return time;
    }

    public void a(long value) {
        time = value;
    }
}
