/*
 * Pairs a module class with an instance; getInstance casts unchecked, so a wrong type argument
 * fails where the caller assigns the result.
 */
package com.huawei.hmf.services.ui;

public class ModuleInstance {
    private Object instance;
    private Class<?> moduleClass;

    ModuleInstance(Class<?> moduleClass, Object instance) {
        this.instance = instance;
        this.moduleClass = moduleClass;
    }

    public <T> T getInstance() {
        return (T) this.instance;
    }

    public Class<?> getModuleClass() {
        return this.moduleClass;
    }
}
