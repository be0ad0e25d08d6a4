/*
 * Carries the calling module and package names; ActivityIntentHelper writes it into a nested
 * bundle under DESCRIPTOR and rebuilds it from there.
 */
package com.huawei.hmf.services.ui.internal;

import com.tortetia.litegames.IpcMessage;

public class CallingInfo implements IpcMessage {
    public static final transient String DESCRIPTOR = "__CallingInfo__";

    private String module;

    private String packageName;

    public String getModule() {
        return module;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
