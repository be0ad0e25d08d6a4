package com.huawei.fastapp.core;

import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;

/**
 * Module 工厂
 */
public interface IModuleFactory {
    /**
     * 创建module
     *
     * @param moduleClass Module Class
     * @param paramsClass Module 构造函数参数类型
     * @return Module
     */
    DynaTypeModuleFactory<?> createFactory(Class<?> moduleClass, Class<?> paramsClass);
}
