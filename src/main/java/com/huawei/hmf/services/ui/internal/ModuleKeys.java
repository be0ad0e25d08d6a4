/*
 * Holds the extra key under which both helpers store the module name.
 */
package com.huawei.hmf.services.ui.internal;

public final class ModuleKeys {
    public static final String MODULE_NAME = "__ModuleName__";
}
