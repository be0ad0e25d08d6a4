package com.huawei.quickapp.framework.bridge;

import com.huawei.quickapp.framework.common.QAModule;

import java.lang.reflect.InvocationTargetException;

/**
 * Builds the module instances of one module class and tells its JS methods.
 *
 * @param <T> module type
 */
public interface ModuleFactory<T extends QAModule> extends JavascriptInvokable {
    /**
     * Builds a new module instance.
     *
     * @return module
     * @throws IllegalAccessException IllegalAccessException
     * @throws InstantiationException InstantiationException
     * @throws NoSuchMethodException NoSuchMethodException
     * @throws InvocationTargetException InvocationTargetException
     */
    T buildInstance() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
        InvocationTargetException;
}
