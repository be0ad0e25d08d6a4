/*
 * Abstract AntiAddictionCallback that carries a name fixed at construction, leaving the callback
 * methods to subclasses.
 */
package com.tortetia.litegames;

import com.huawei.hms.jos.AntiAddictionCallback;

public abstract class NamedAntiAddictionCallback implements AntiAddictionCallback {
    private final String name;

    public NamedAntiAddictionCallback(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
