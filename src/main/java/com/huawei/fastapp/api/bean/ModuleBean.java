/*
 * Describes a module registration: a name, a TypeModuleFactory wrapping the module class, and a
 * global flag, all fixed at construction since no setters exist.
 */
package com.huawei.fastapp.api.bean;

import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.TypeModuleFactory;

public class ModuleBean {
    private String name;
    private TypeModuleFactory moduleFactory;
    private boolean global;

    public ModuleBean(String name, Class<? extends QAModule> clazz, boolean global) {
        this.name = name;
        // The field is declared with the raw type, so callers of getModuleFactory lose the class's
        // type argument.
        this.moduleFactory = new TypeModuleFactory<>(clazz);
        this.global = global;
    }

    public String getName() {
        return name;
    }

    public TypeModuleFactory getModuleFactory() {
        return moduleFactory;
    }

    public boolean isGlobal() {
        return global;
    }
}
