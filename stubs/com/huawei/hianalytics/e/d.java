// Stand-in for the analytics SDK's global settings (obfuscated package e, class d): texts set and
// read by letter (g, h, i, j, k; e, l and n are read only and stay "" until a configuration sets
// them), the enabled flag, a second flag, the channel list, two counters and the app context.
package com.huawei.hianalytics.e;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class d {
    private final Map<String, String> texts = new ConcurrentHashMap<>();
    private volatile boolean enabled;
    private volatile boolean secondFlag;
    private volatile String[] channels = new String[0];
    private volatile int firstCount;
    private volatile int secondCount;
    private volatile Context context;

    private String text(String key) {
        String value = texts.get(key);
        return value == null ? "" : value;
    }

    private void text(String key, String value) {
        if (value == null) {
            texts.remove(key);
        } else {
            texts.put(key, value);
        }
    }

    public void g(String value) {
        text("g", value);
    }

    public void h(String value) {
        text("h", value);
    }

    public void i(String value) {
        text("i", value);
    }

    public void j(String value) {
        text("j", value);
    }

    public void k(String value) {
        text("k", value);
    }

    public String e() {
        return text("e");
    }

    public String h() {
        return text("h");
    }

    public String i() {
        return text("i");
    }

    public String j() {
        return text("j");
    }

    public String k() {
        return text("k");
    }

    public String l() {
        return text("l");
    }

    public String n() {
        return text("n");
    }

    public void a(boolean value) {
        enabled = value;
    }

    public boolean m() {
        return enabled;
    }

    public boolean r() {
        return secondFlag;
    }

    public void a(String[] values) {
        channels = values == null ? new String[0] : values.clone();
    }

    public String[] q() {
        return channels.clone();
    }

    public int a() {
        return firstCount;
    }

    public int b() {
        return secondCount;
    }

    public Context s() {
        return context;
    }

    public void a(Context appContext) {
        context = appContext;
    }
}
