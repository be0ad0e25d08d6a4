package com.huawei.fastapp.core;

import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;

/**
 * for create factory
 *
 */
public interface ModuleFactoryCreator {
    /**
     * create factory
     * @param moduleClass {@link Class}
     * @param componentApiClass {@link Class}
     * @return {@link DynaTypeModuleFactory}
     */
     DynaTypeModuleFactory<?> createFactory(Class<?> moduleClass, Class<?> componentApiClass);
}
