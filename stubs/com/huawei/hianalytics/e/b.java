// Stand-in for the analytics SDK's collection switches of one report type (obfuscated package e,
// class b): which device identifiers (four strings) go with its events, and whether each of four
// kinds of collection is on.
package com.huawei.hianalytics.e;

public final class b {
    private final String[] identifiers = new String[4];

    private final boolean[] switches = new boolean[4];

    public b(String[] identifiers, boolean[] switches) {
        System.arraycopy(identifiers, 0, this.identifiers, 0, Math.min(identifiers.length, 4));
        System.arraycopy(switches, 0, this.switches, 0, Math.min(switches.length, 4));
    }

    public String e() {
        return identifiers[0];
    }

    public String f() {
        return identifiers[1];
    }

    public String g() {
        return identifiers[2];
    }

    public String h() {
        return identifiers[3];
    }

    public boolean a() {
        return switches[0];
    }

    public boolean b() {
        return switches[1];
    }

    public boolean c() {
        return switches[2];
    }

    public boolean d() {
        return switches[3];
    }
}
