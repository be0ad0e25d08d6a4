/*
 * Pairs a module name and an enabled flag with a TypeModuleFactory built from the module class at
 * construction; no setters exist, so all three stay fixed.
 */
package com.tortetia.litegames;

import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.TypeModuleFactory;

public class ModuleEntry {
    private String name;
    private TypeModuleFactory factory;
    private boolean enabled;

    public ModuleEntry(String str, Class<? extends QAModule> cls, boolean isEnabled) {
        name = str;
        factory = new TypeModuleFactory(cls);
        enabled = isEnabled;
    }

    public TypeModuleFactory getFactory() {
        return factory;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
