/*
 * Fixed description of a quick app module: a name, a TypeModuleFactory built from the module
 * class, and a global flag. There are no setters, so all three stay as set by the constructor.
 */
package com.tortetia.litegames;

import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.TypeModuleFactory;

public class QuickAppModuleInfo {

    private String           moduleName;

    private TypeModuleFactory moduleFactory;

    private boolean           global;

    public QuickAppModuleInfo(String name, Class<? extends QAModule> moduleClass, boolean global) {
        this.moduleName  = name;
        // Built once here, so getModuleFactory returns the same factory on every call.
        this.moduleFactory = new TypeModuleFactory(moduleClass);
        this.global = global;
    }

    public TypeModuleFactory getModuleFactory() {
        return this.moduleFactory;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public boolean isGlobal() {
        return this.global;
    }
}
